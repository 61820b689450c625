/*
 * Fills one FinderPointBean through chained setters; each setter writes a single field and returns
 * the same builder, and build() hands back that bean.
 */
package com.soltetec.newstar.provider.finder;

import com.google.gson.JsonObject;
import com.sina.ggt.httpprovider.data.FinderPointBean;

/**
 * Fills a FinderPointBean field by field; build() hands out the filled bean.
 */
public class FinderPointBuilder {

    /**
     * There is one bean per builder, made along with it; any field never set keeps whatever value
     * the bean starts with.
     */
    private final FinderPointBean bean = new FinderPointBean();

    private FinderPointBuilder() {
    }

    public static FinderPointBuilder create() {
        return new FinderPointBuilder();
    }

    public FinderPointBuilder projectId(String projectId) {
        bean.projectId = projectId;
        return this;
    }

    public FinderPointBuilder eventId(String eventId) {
        bean.eventId = eventId;
        return this;
    }

    public FinderPointBuilder timestamp(String timestamp) {
        bean.timestamp = timestamp;
        return this;
    }

    public FinderPointBuilder phoneType(String phoneType) {
        bean.phoneType = phoneType;
        return this;
    }

    public FinderPointBuilder projectName(String projectName) {
        bean.projectName = projectName;
        return this;
    }

    public FinderPointBuilder event(JsonObject event) {
        bean.event = event;
        return this;
    }

    public FinderPointBuilder localTime(long localTime) {
        bean.localTime = localTime;
        return this;
    }

    public FinderPointBuilder platform(String platform) {
        bean.platform = platform;
        return this;
    }

    /**
     * Returns the same instance on every call, not a copy, so setters called after build() still
     * change the bean already handed out.
     */
    public FinderPointBean build() {
        return bean;
    }
}
