/*
 * Shortcut helpers that record a click-style event through SensorsDataHelper's builder, with zero
 * to five key/value pairs or a map, plus a mapper from stock-page tab labels to fixed codes. Each
 * onEvent starts the builder with EVENT_NAME_CLICK and then calls withElementContent, which
 * replaces the event name, so the event actually sent is named by elementContent. The builder's
 * track() sends nothing when that name is empty, so an empty elementContent drops the event.
 * sensorPagerSelect passes a label through nameTransSensor and then to onEvent, and skips labels
 * that map to nothing.
 */
package com.sina.ggt.sensorsdata;

import android.text.TextUtils;

import java.util.Map;

public class SensorsBaseEvent {

    /**
     * Pairs are added in argument order, a repeated key keeps the later value, and a null value
     * leaves its key out because JSONObject.put removes a mapping when given null; the same holds
     * for every overload below.
     */
    public static void onEvent(String elementContent, String key, String value){
        new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent)
                .withParam(key, value)
                .track();
    }

    public static void onEvent(String elementContent){
        new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent)
                .track();
    }

    public static void onEvent(String elementContent, String key1, String value1, String key2, String value2){
        new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent)
                .withParam(key1, value1)
                .withParam(key2, value2)
                .track();
    }

    public static void onEvent(String elementContent, String key1, String value1, String key2, String value2, String key3, String value3){
        new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent)
                .withParam(key1, value1)
                .withParam(key2, value2)
                .withParam(key3, value3)
                .track();
    }

    public static void onEvent(String elementContent, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4){
        new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent)
                .withParam(key1, value1)
                .withParam(key2, value2)
                .withParam(key3, value3)
                .withParam(key4, value4)
                .track();
    }


    public static void onEvent(String elementContent, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4, String key5, String value5){
        new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent)
                .withParam(key1, value1)
                .withParam(key2, value2)
                .withParam(key3, value3)
                .withParam(key4, value4)
                .withParam(key5, value5)
                .track();
    }

    /**
     * A null map throws NullPointerException at entrySet, while an empty map still sends the event
     * with an empty property object.
     */
    public static void onEvent(String elementContent, Map<String , String > hashMap){
        SensorsDataHelper.SensorsDataBuilder builder = new SensorsDataHelper.SensorsDataBuilder(SensorsDataConstant.EventName.EVENT_NAME_CLICK)
                .withElementContent(elementContent);
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            builder.withParam(entry.getKey(), entry.getValue());
        }
        builder.track();
    }


    public static void sensorPagerSelect(String title){
        String sensorTitle = nameTransSensor(title);
        // Titles that nameTransSensor does not recognise come back as an empty string and produce
        // no event.
        if (!TextUtils.isEmpty(sensorTitle)){
            onEvent("switch_stockpage_tab", "title", sensorTitle);
        }
    }

    public static String nameTransSensor(String title){
        // Each check asks whether the label starts with title, that is whether title is a prefix
        // of the label, and the first match wins: "资" matches "资讯" before "资金" and yields "zixun",
        // an empty title is a prefix of every label and yields "guquan", and a null title throws
        // NullPointerException.
        return "股圈".startsWith(title) ? "guquan" : "资讯".startsWith(title) ? "zixun" :
                "板块".startsWith(title) ? "bankuai" : "资金".startsWith(title) ? "zijin" :
                        "公告".startsWith(title) ? "gonggao" : "研报".startsWith(title) ? "yanbao" :
                                "简况".startsWith(title) ? "jiankuang" : "财务".startsWith(title) ? "caiwu" : "";
    }
}
