/*
 * Plain holder for a notice's title, body text and link, with public fields and matching getters
 * and setters that only read or assign them.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 公众号通知内容
 */
public class OfficialContent {
    public String title;
    public String content;
    public String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
