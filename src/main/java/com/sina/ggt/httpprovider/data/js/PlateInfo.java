/*
 * Carries plateName, plateCode and rankPage as strings from the H5 side.
 */
package com.sina.ggt.httpprovider.data.js;

/**
 * H5 打开板块排行的参数
 */
public class PlateInfo {
    public String plateName;
    public String plateCode;
    public String rankPage;
}
