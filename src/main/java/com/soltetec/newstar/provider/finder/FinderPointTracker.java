/*
 * Reports a project registration and individual events through the Finder point API obtained from
 * HttpApiFactory. Each event is assembled into a FinderPointBean from the caller's parameters plus
 * fixed project fields. Each request runs on the io scheduler, and its result is delivered on the
 * main thread and ignored.
 */
package com.soltetec.newstar.provider.finder;

import android.content.Context;

import com.google.gson.JsonObject;
import com.soltetec.newstar.provider.framework.BaseSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.FinderPointBean;
import com.sina.ggt.httpprovider.data.FinderPointResult;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FinderPointTracker {

    /**
     * Computed once when the class loads, so all events in one process share this id and a new
     * process gets a new one.
     */
    private static final String projectId = "xlhxgapp" + System.currentTimeMillis();

    public static void registerProject(Context context) throws Exception {
        // Registers the fixed project name together with this device's id; the reply is not used.
        HttpApiFactory.getFinderPointApi()
                .registerProjectNameInFinder("xlhxgapp", DeviceUtils.getDeviceId(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FinderPointResult>() {

                    @Override
                    public void onNext(FinderPointResult result) {
                        // 上报结果不做处理
                    }
                });
    }

    public static void registerEvent(String eventID, Map<String, String> params)
            throws Exception {
        // buildEventBean runs on the calling thread before the request is sent, so a failure while
        // building the bean or converting params reaches the caller as an exception.
        com.sina.ggt.httpprovider.HttpApiFactory.getFinderPointApi()
                .registerEventInFinder(buildEventBean(eventID, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<FinderPointResult>() {
                    @Override
                    public void onNext(FinderPointResult result) {
                        // 上报结果不做处理
                    }
                });
    }

    private static FinderPointBean buildEventBean(String eventID,
            Map<String,
                    String> params) throws Exception {
        // timestamp and localTime each read the clock separately, so the two values can differ by
        // a millisecond or more.
        return FinderPointBuilder.create()
                .projectId(projectId)
                .eventId(eventID)
                .timestamp("" + System.currentTimeMillis())
                .phoneType(PhoneUtils2.getPhoneType())
                .projectName("xlhxgapp")
                .event(toJsonObject(params))
                .localTime(System.currentTimeMillis())
                .platform("android")
                .build();
    }

    /**
     * Copies each map entry as a string property; a null value becomes JSON null, and a null map
     * throws NullPointerException.
     */
    private static JsonObject toJsonObject(Map<String, String> map) throws Exception {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            object.addProperty(entry.getKey(), entry.getValue());
        }
        return object;
    }
}
