package com.soltetec.newstar.provider.bean;

/**
 * 类名称 CountBean
 * 功能   数量bean
 */

public class CountBean {

    /**
     * Starts at 0, because the only constructor sets nothing.
     */
    public int count;

    public CountBean() {

    }
}
