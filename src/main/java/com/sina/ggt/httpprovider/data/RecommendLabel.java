/*
 * A label's name and its color as a string, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 资讯标签
 */
public class RecommendLabel {
    public String name;
    public String color;
}
