/*
 * Title, introduction and background image for the page header.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 研报精选顶部配置
 */
public class ResearchReportTopConfigInfo {
    public String title;
    public String introduction;
    public String backImage;
}
