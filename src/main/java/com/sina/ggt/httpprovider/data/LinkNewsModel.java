/*
 * LinkNewsModel holds one linked news item and exposes getters for five of its fields.
 */
package com.sina.ggt.httpprovider.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息中链接的资讯。dataType 4 为视频
 */
public class LinkNewsModel {
    public int dataType;
    public String newsId;
    public String title;
    public String introduction;
    public String img;
    /**
     * columnCode starts as an empty list on construction. It has no getter, so it is read as a
     * public field.
     */
    public List<String> columnCode = new ArrayList<>();

    public int getDataType() {
        return dataType;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getImg() {
        return img;
    }
}
