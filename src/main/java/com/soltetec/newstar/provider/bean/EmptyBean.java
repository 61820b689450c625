package com.soltetec.newstar.provider.bean;

/**
 * 类名称 EmptyBean
 * 功能   空数据
 */

public class EmptyBean {

    /**
     * Has no fields; an instance carries nothing beyond its type.
     */
    public EmptyBean() {

    }

}
