/*
 * Carries no data; an instance is meaningful only by its type.
 */
package com.soltetec.newstar.provider.bean;

public class MarkerBean {

    public MarkerBean() {

    }

}
