package com.soltetec.newstar.provider.bean;

/**
 * 类名称 ReservedBean
 * 功能   占位数据
 */

public class ReservedBean {

    /**
     * Has no fields; an instance carries nothing beyond its type.
     */
    public ReservedBean() {

    }

}
