/*
 * ApplicationListInfo holds the colCode and colName strings, with no logic of its own.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 应用号栏目
 */
public class ApplicationListInfo {
    public String colCode;
    public String colName;
}
