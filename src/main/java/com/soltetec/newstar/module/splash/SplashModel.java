/*
 * Builds the network requests the splash presenter uses: the current splash banner list, the
 * simulate-trade activity time, and joining the trade game. Each returns an Rx Observable whose
 * results are observed on the Android main thread, so subscribers can update views directly.
 */
package com.soltetec.newstar.module.splash;

import android.app.Activity;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.base.banner.BannerConfig;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class SplashModel extends BaseModel {
    /**
     * The position is passed through to the query. User type and md5Phone are read from the
     * current user info each time this is called.
     */
    public Observable<BannerResult> fetchSplashBanners(String position) {
        return HttpApiFactory.getBannerApi()
                .getSplashList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value, BannerConfig.ActivityType.SPLASH_TYPE.value,
                        "com.soltetec.kepler", BannerConfig.HiddenStatus.HIDDEN_STATUS.value, "", position,
                        UserHelper.getInstance().getUserInfo().userType, UserHelper.getInstance().getUserInfo().md5Phone)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<SimulateGameTime>> fetchSimTradeTime(Activity activity) {
        return HttpApiFactory.getNewStockApi().getSimTradeActivityTime(DeviceUtils.getActivityId(activity))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request body is a map holding the activity id for the given activity and a server id
     * that does not depend on it.
     */
    public Observable<Result<Boolean>> joinTradeGame(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", DeviceUtils.getActivityId(activity));
        map.put("serverId", DeviceUtils.getServerId());
        return HttpApiFactory.getNewStockApi().getUserJoinTradeGame(map)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
