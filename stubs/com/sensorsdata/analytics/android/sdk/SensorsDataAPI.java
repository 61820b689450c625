// Stand-in for SensorsData's SensorsDataAPI (analytics). No analytics server is reachable here:
// events, timers and profile updates are accepted and dropped, as the SDK drops what it can't
// send. The identity (anonymous id, login id) and the super properties are kept in memory, so
// what the app reads back is what it set.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final JSONObject superProperties = new JSONObject();
    private String anonymousId = UUID.randomUUID().toString();
    private String loginId = "";

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
    }

    // ---- settings of collecting and sending: nothing is collected or sent

    public void enableNetworkRequest(boolean enable) {
    }

    public void enableDataCollect() {
    }

    public void enableLog(boolean enable) {
    }

    public void enableHeatMap() {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    public void ignoreAutoTrackActivities(List<Class<?>> activities) {
    }

    public void setMaxCacheSize(long maxCacheSize) {
    }

    public void setFlushNetworkPolicy(int networkType) {
    }

    // ---- identity

    public synchronized String getAnonymousId() {
        return anonymousId;
    }

    public synchronized void identify(String distinctId) {
        if (!TextUtils.isEmpty(distinctId)) {
            anonymousId = distinctId;
        }
    }

    /** The login id while logged in, otherwise the anonymous id. */
    public synchronized String getDistinctId() {
        return TextUtils.isEmpty(loginId) ? anonymousId : loginId;
    }

    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId != null ? loginId : "";
    }

    public synchronized void logout() {
        loginId = "";
    }

    // ---- super properties (sent with every event)

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                superProperties.put(key, properties.opt(key));
            } catch (JSONException ignored) {
                // a key always is a string here
            }
        }
    }

    public synchronized void unregisterSuperProperty(String property) {
        superProperties.remove(property);
    }

    public synchronized void clearSuperProperties() {
        Iterator<String> keys = superProperties.keys();
        List<String> all = new ArrayList<>();
        while (keys.hasNext()) {
            all.add(keys.next());
        }
        for (String key : all) {
            superProperties.remove(key);
        }
    }

    /** A copy of the super properties: changing it changes nothing registered. */
    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // ---- events and profiles: dropped, there is no server to send them to

    public void track(String eventName, JSONObject properties) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
    }

    public void trackTimerBegin(String eventName) {
    }

    public void trackTimerEnd(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void profileSetOnce(JSONObject properties) {
    }

    public void profileUnset(String property) {
    }

    public void profileIncrement(String property, Number value) {
    }

    public void profileIncrement(Map<String, ? extends Number> properties) {
    }

    public void profileAppend(String property, String value) {
    }

    public void profileAppend(String property, Set<String> values) {
    }
}
