/*
 * Holds no state; only its class identity carries information.
 */
package com.soltetec.newstar.provider.bean;

public class StubBean {

    public StubBean() {

    }

}
