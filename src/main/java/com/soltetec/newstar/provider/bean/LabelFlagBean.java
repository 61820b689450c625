/*
 * Pairs a text label with a checked flag, both set at construction and publicly writable.
 */
package com.soltetec.newstar.provider.bean;

/**
 * 类名称 LabelFlagBean
 * 功能   标签和标志位实体
 */

public class LabelFlagBean {

    public String label;
    public boolean checked;

    public LabelFlagBean(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

}
