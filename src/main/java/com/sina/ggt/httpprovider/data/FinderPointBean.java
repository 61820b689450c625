/*
 * FinderPointBean holds one event record. The event field is a free-form Gson JsonObject, while
 * localTime is a long and timestamp is a String.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.JsonObject;

/**
 * 埋点事件上报内容
 */
public class FinderPointBean {
    public String projectId;
    public String eventId;
    public String timestamp;
    public String phoneType;
    public String projectName;
    public JsonObject event;
    public long localTime;
    public String platform;
}
