/*
 * Plain data holder; both public fields are null until set.
 */
package com.sina.ggt.sensorsdata;

import org.json.JSONObject;

/**
 * 一条神策埋点：事件名与其属性
 */
public class SensorsData {
    public String eventName;
    public JSONObject jsonObject;
}
