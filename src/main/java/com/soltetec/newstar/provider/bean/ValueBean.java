package com.soltetec.newstar.provider.bean;

/**
 * 类名称 ValueBean
 * 功能   数值bean
 */

public class ValueBean {

    public double value;

    /**
     * Stored as given; NaN and infinities are not rejected.
     */
    public ValueBean(double value) {
        this.value = value;
    }
}
