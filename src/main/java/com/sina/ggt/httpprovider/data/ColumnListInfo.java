/*
 * ColumnListInfo holds three public strings, code, name and imageUrl, with no methods.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 专栏
 */
public class ColumnListInfo {
    public String code;
    public String name;
    public String imageUrl;
}
