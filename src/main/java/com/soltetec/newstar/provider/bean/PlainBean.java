/*
 * Holds no fields; instances carry meaning only through their class.
 */
package com.soltetec.newstar.provider.bean;

public class PlainBean {

    public PlainBean() {

    }

}
