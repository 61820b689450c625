/*
 * Request body for a one-time message. Setters fill the scalar fields, and getData returns the map
 * so callers can add Content entries by key.
 */
package com.sina.ggt.httpprovider.data.user;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信一次性订阅消息
 */
public class WechatOnceMessage {
    public String touser;
    public String template_id;
    public String url;
    public int scene;
    public String title;
    public String originId;
    public String distinctId;
    public Boolean loginId;
    /**
     * Starts as an empty map, never null, so callers can put into getData() right away. getData
     * returns this same map, not a copy.
     */
    public Map<String, Content> data = new HashMap<>();

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public void setLoginId(Boolean loginId) {
        this.loginId = loginId;
    }

    public Map<String, Content> getData() {
        return data;
    }
}
