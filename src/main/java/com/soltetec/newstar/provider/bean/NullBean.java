package com.soltetec.newstar.provider.bean;

/**
 * 类名称 NullBean
 * 功能   占位数据
 */

public class NullBean {

    /**
     * Has no fields; an instance carries nothing beyond its type.
     */
    public NullBean() {

    }

}
