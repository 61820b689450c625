/*
 * Wraps the Sensors Analytics SDK singleton: init configures and starts it, registers common super
 * properties and records an install event, and the other static methods forward login, profile,
 * timer and property calls to SensorsDataAPI.sharedInstance. Events are assembled with
 * SensorsDataBuilder, which collects a name and a JSONObject of properties, and sent by track,
 * which hands that same pair to both SensorsDataAPI and OrientationLayoutProvider. A static debug
 * flag selects the server URL, the debug mode and SDK logging, so setDebug has to be called before
 * init to take effect.
 */
package com.sina.ggt.sensorsdata;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.soltetec.hawkeyestatistics.OrientationLayoutProvider;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataHelper {

    /**
     * Read only by getServerUrl and init, so changing it after init does not reconfigure the SDK.
     */
    private static boolean debug;

    /**
     * The context argument is not used; the URL depends only on debug.
     */
    private static String getServerUrl(Context context) {
        if (debug) {
            return "https://sensors-test.example/sa?project=test_project&token=YOUR_TOKEN";
        }
        return "https://sensors.example/sa?project=prod_project&token=YOUR_TOKEN";
    }

    public static void setDebug(boolean enabled){
        debug = enabled;
    }

    public interface SensorsDataInfoLister {

        int getSensorUserType();

        String getUserId();

        String getAppVersion();

        String getBusinessType();

        String getOaid();

    }


    /**
     * channelId is stored twice, as "channel_id" and "channelId"; list names activities excluded
     * from auto-tracking and is ignored when null or empty; sensorsDataInfoLister must be non-null
     * because its getters are called unconditionally.
     */
    public static void init(Context context, String channelId, List<Class<?>> list, boolean isOpen, SensorsDataInfoLister sensorsDataInfoLister) {
        String SA_SERVER_URL = getServerUrl(context);
        SAConfigOptions saConfigOptions;
        if (debug) {
            // In debug mode the instance is first created in DEBUG_AND_TRACK mode against the same
            // URL, before startWithConfigOptions runs.
            SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);
        }

        saConfigOptions = new SAConfigOptions(SA_SERVER_URL);
        // 15：开启全部自动采集事件类型
        saConfigOptions.setAutoTrackEventType(15)
                .enableLog(debug); //开启SDK Log

        // When isOpen is false, collection is disabled in the config and network requests are also
        // switched off just after start.
        if (!isOpen) {
            saConfigOptions.disableDataCollect();
        }
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        SensorsDataAPI.sharedInstance().enableNetworkRequest(isOpen);
        if (list != null && !list.isEmpty()) {
            SensorsDataAPI.sharedInstance(context).ignoreAutoTrackActivities(list);
        }
        SensorsDataAPI.sharedInstance().enableHeatMap();

        //初始化所有的动态公共属性
        JSONObject jsonObject = new JSONObject();

        // A JSONException from any put skips both registerSuperProperties and trackInstallation,
        // so no common properties are registered at all.
        try {
            //添加公共数据
            //添加server_id
            jsonObject.put("server_id", "101");

            jsonObject.put("channel_id", channelId);
            jsonObject.put("channelId", channelId);
            jsonObject.put("projectid", "YOUR_PROJECT_ID");
            jsonObject.put("platform_id", "com.example.app");
            jsonObject.put("front_type", "app");
            // A getter that returns null leaves its key out, since JSONObject.put removes the key
            // for a null value.
            jsonObject.put("app_version", sensorsDataInfoLister.getAppVersion());

            jsonObject.put("uid", sensorsDataInfoLister.getUserId());
            jsonObject.put("user_type", sensorsDataInfoLister.getSensorUserType());
            jsonObject.put("user_yewu", sensorsDataInfoLister.getBusinessType());
            jsonObject.put("oaid", sensorsDataInfoLister.getOaid());

            // The IMEI is added only when READ_PHONE_STATE is granted and the device id can be
            // read; otherwise the key is absent.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    try {
                        jsonObject.put("imei", tm.getDeviceId());
                    } catch (SecurityException e) {
                        // A SecurityException only drops the imei key; the remaining properties
                        // are still registered.
                        e.printStackTrace();
                    }
                }
            }
            //注册公共属性
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(jsonObject);

            //首次安装的用户,上报安装事件
            SensorsDataAPI.sharedInstance(context).trackInstallation("AppInstall", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only this one key is passed to registerSuperProperties; a null value produces an empty
     * object.
     */
    public static void refreshSuperProperties(Context context, String key, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            SensorsDataAPI.sharedInstance(context).registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //调用该方法默认SDK中开启了数据采集功能；
    public static void enableDataCollect() {
        SensorsDataAPI.sharedInstance().enableDataCollect();
    }

    public static void withSuperProperties(Context context, String key, Object value) {
        // The value is put into the object returned by getSuperProperties, and unlike
        // refreshSuperProperties this method never calls registerSuperProperties.
        JSONObject jsonObject = SensorsDataAPI.sharedInstance(context).getSuperProperties();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置缓存数据最大值
    public static void setMaxCacheSize(Context context, long maxCacheSize) {
        SensorsDataAPI.sharedInstance(context).setMaxCacheSize(maxCacheSize);
    }

    public static void enableAutoTrack(Context context) {
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);
    }

    /**
     * pageStart and pageEnd make the same timer calls as trackTimerBegin and trackTimerEnd, but
     * pageEnd uses the one-argument trackTimerEnd, so no extra properties are attached.
     */
    public static void pageStart(Context context, String eventName) {
        SensorsDataAPI.sharedInstance(context).trackTimerBegin(eventName);
    }

    public static void pageEnd(Context context, String eventName) {
        SensorsDataAPI.sharedInstance(context).trackTimerEnd(eventName);
    }

    public static void login(Context context, String id) {
        SensorsDataAPI.sharedInstance(context).login(id);
    }

    public static void logout(Context context) {
        SensorsDataAPI.sharedInstance(context).logout();
    }

    public static void unRegisterSuperProperties(Context context, String property) {
        SensorsDataAPI.sharedInstance(context).unregisterSuperProperty(property);
    }

    public static void clearSuperProperties(Context context) {
        SensorsDataAPI.sharedInstance(context).clearSuperProperties();
    }

    public static void trackTimerBegin(Context context, String eventName) {
        SensorsDataAPI.sharedInstance(context).trackTimerBegin(eventName);
    }

    public static void trackTimerEnd(Context context, String eventName, JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance(context).trackTimerEnd(eventName, jsonObject);
    }


    public static String getAnonymousId(Context context) {
        return SensorsDataAPI.sharedInstance(context).getAnonymousId();
    }

    public static String getDistinctId(Context context) {
        return SensorsDataAPI.sharedInstance(context).getDistinctId();
    }

    public static Boolean isLoginId(Context context) {
        // True only when the SDK's login id is a non-empty string; null and "" both give false,
        // and the boxed result is never null.
        return !TextUtils.isEmpty(SensorsDataAPI.sharedInstance(context).getLoginId());
    }

    public static void profileSet(Context context, String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // The "phone" key is removed before forwarding, so this overload never sends it;
            // malformed JSON is caught and nothing is sent.
            jsonObject.remove("phone");
            profileSet(context, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * jsonObject须为 {key:value} 格式的数据
     */
    public static void profileSet(Context context, JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance(context).profileSet(jsonObject);
    }

    public static void profileUnset(Context context, String property) {
        SensorsDataAPI.sharedInstance(context).profileUnset(property);
    }

    public static void profileSetOnce(Context context, JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance(context).profileSetOnce(jsonObject);
    }

    public static void profileIncrement(Context context, String property, Number value) {
        SensorsDataAPI.sharedInstance(context).profileIncrement(property, value);
    }

    public static void profileIncrement(Context context, HashMap<String, Number> hashMap) {
        SensorsDataAPI.sharedInstance(context).profileIncrement(hashMap);
    }

    public static void profileAppend(Context context, String property, Set<String> values) {
        SensorsDataAPI.sharedInstance(context).profileAppend(property, values);
    }

    public static void profileAppend(Context context, String property, String values) {
        SensorsDataAPI.sharedInstance(context).profileAppend(property, values);
    }

    public static void identify(Context context, String anonymousId) {
        SensorsDataAPI.sharedInstance(context).identify(anonymousId);
    }

    public static void setFlushNetworkPolicy(Context context, int networkType) {
        SensorsDataAPI.sharedInstance(context).setFlushNetworkPolicy(networkType);
    }

    /**
     * 触发事件，同时上报到神策和鹰眼统计.
     */
    public static void track(SensorsData sensorsData) {
        // A null sensorsData is ignored; otherwise the same name and JSONObject instance go to
        // both trackers in turn, Sensors first.
        if (sensorsData != null) {
            SensorsDataAPI.sharedInstance().track(sensorsData.eventName, sensorsData.jsonObject);

            OrientationLayoutProvider.getInstance().track(sensorsData.eventName, sensorsData.jsonObject);
        }
    }

    /**
     * Collects an event name and properties in one SensorsData; the constructor and
     * withElementContent both write eventName, and whichever runs last wins.
     */
    public static class SensorsDataBuilder {
        private SensorsData sensorsData;

        public SensorsDataBuilder() {
            sensorsData = new SensorsData();
        }

        public SensorsDataBuilder(String eventName) {
            sensorsData = new SensorsData();
            sensorsData.eventName = TextUtils.isEmpty(eventName) ? "" : eventName;
        }

        public SensorsDataBuilder withParam(String key, Object value) {
            try {
                // The property object is created lazily on the first parameter; a repeated key
                // overwrites the earlier value and a null value removes the key.
                if (sensorsData.jsonObject == null) {
                    sensorsData.jsonObject = new JSONObject();
                }
                sensorsData.jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public SensorsDataBuilder withMap(Map<String, Object> valueMap) {
            // Null or empty maps are skipped; an exception part-way through keeps the entries
            // already put and drops the rest.
            if (valueMap != null && valueMap.size() > 0) {
                try {
                    if (sensorsData.jsonObject == null) {
                        sensorsData.jsonObject = new JSONObject();
                    }
                    Set<String> keys = valueMap.keySet();
                    for (String key : keys) {
                        sensorsData.jsonObject.put(key, valueMap.get(key));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return this;
        }


        /**
         * 页面标题
         */
        public SensorsDataBuilder withTitle(String title) {
            // The key is chosen from the event name at the moment of this call, so the name has to
            // be set first: with "$AppViewScreen" the title goes under "$title", with
            // "NativeAppClick" under "title", and a later withElementContent changes the name but
            // not the key already written.
            if (sensorsData.eventName.startsWith("$")) {
                return withParam("$" + SensorsDataConstant.KEY_PAGE_TITLE, title);
            } else {
                return withParam(SensorsDataConstant.KEY_PAGE_TITLE, title);
            }
        }

        public SensorsDataBuilder withElementContent(String elementContent) {
            // A null or empty elementContent sets the name to "", which makes track() skip the
            // event.
            sensorsData.eventName = TextUtils.isEmpty(elementContent) ? "" : elementContent;
            return this;
        }


        public SensorsData build() {
            // Returns the builder's own instance, so further withParam calls on this builder still
            // change the returned object.
            return sensorsData;
        }

        public void track() {
            // Events with an empty name are never sent; otherwise an empty JSONObject is supplied
            // when no parameter was added, so track never hands the trackers a null property
            // object.
            if (!TextUtils.isEmpty(sensorsData.eventName)) {
                if (sensorsData.jsonObject == null) {
                    sensorsData.jsonObject = new JSONObject();
                }
                SensorsDataHelper.track(sensorsData);
            }
        }

    }

}
