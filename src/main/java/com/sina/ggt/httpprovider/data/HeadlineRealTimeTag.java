/*
 * HeadlineRealTimeTag keeps isSelected as a plain mutable flag next to the id and name strings.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 快讯标签
 */
public class HeadlineRealTimeTag {
    public String id;
    public String name;
    public boolean isSelected;
}
