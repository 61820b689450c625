/*
 * ExpertInfo holds an id, title, image and url as public strings, with no methods.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 专家内容（直播、视频或文章）
 */
public class ExpertInfo {
    public String id;
    public String title;
    public String image;
    public String url;
}
