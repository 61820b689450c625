package com.soltetec.newstar.provider.bean;

/**
 * 类名称 SpareBean
 * 功能   备用数据
 */

public class SpareBean {

    /**
     * Has no fields; an instance carries nothing beyond its type.
     */
    public SpareBean() {

    }

}
