/*
 * Pairs a value with its colour. The only constructor takes both at once.
 */
package com.sina.ggt.httpprovider.data.user;

/**
 * 订阅消息中的一段内容及其颜色
 */
public class Content {
    public String value;
    public String color;

    public Content(String value, String color) {
        this.value = value;
        this.color = color;
    }
}
