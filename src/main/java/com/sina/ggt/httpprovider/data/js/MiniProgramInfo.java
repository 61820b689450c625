/*
 * Holds type, source and bid as they come from the H5 side, with no behaviour.
 */
package com.sina.ggt.httpprovider.data.js;

/**
 * H5 打开小程序的参数
 */
public class MiniProgramInfo {
    public int type;
    public String source;
    public String bid;
}
