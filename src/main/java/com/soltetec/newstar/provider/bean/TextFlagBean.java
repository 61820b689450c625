/*
 * Pairs a text string with a boolean flag, both assigned by the constructor.
 */
package com.soltetec.newstar.provider.bean;

/**
 * 类名称 TextFlagBean
 * 功能   文字和标志位实体
 */

public class TextFlagBean {

    public String text;
    public boolean flag;

    public TextFlagBean(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }

}
