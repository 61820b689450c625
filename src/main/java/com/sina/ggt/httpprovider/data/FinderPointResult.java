/*
 * FinderPointResult holds an int code and a msg string, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 埋点上报返回
 */
public class FinderPointResult {
    public int code;
    public String msg;
}
