/*
 * Two strings taken from an H5 call that name the column to open.
 */
package com.sina.ggt.httpprovider.data.js;

/**
 * H5 打开专栏详情的参数
 */
public class ColumnDetailInfo {
    public String columnCode;
    public String columnName;
}
