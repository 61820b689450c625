/*
 * Carries one integer index, set by the constructor and publicly writable.
 */
package com.soltetec.newstar.provider.bean;

public class IndexBean {

    public int index;

    public IndexBean(int index) {
        this.index = index;
    }

}
