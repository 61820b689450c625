// Stand-in for SensorsData's SAConfigOptions: the settings the analytics SDK starts with. The
// stand-in SDK collects and sends nothing, so the settings are accepted and not used.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {

    public SAConfigOptions(String serverUrl) {
    }

    /** Which automatic events to collect, as a bit set of event types. */
    public SAConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        return this;
    }

    /** Starts with data collection off. */
    public SAConfigOptions disableDataCollect() {
        return this;
    }
}
