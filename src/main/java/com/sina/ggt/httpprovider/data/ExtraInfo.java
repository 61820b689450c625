/*
 * ExtraInfo has two public strings, label and link, and no behaviour of its own.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 资讯的额外属性
 */
public class ExtraInfo {
    public String label;
    public String link;
}
