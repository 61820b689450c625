/*
 * Builds the network requests for the "me" screen and hands them back as RxJava Observables,
 * without subscribing to them. Every method gets its API from HttpApiFactory and applies
 * observeOn(AndroidSchedulers.mainThread()), so whoever subscribes, such as MePresenter, can
 * update views directly from the callbacks. The activity-related requests identify the activity
 * through DeviceUtils.getActivityId and the server through DeviceUtils.getServerId.
 */
package com.soltetec.newstar.module.me.home;

import android.app.Activity;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.base.banner.BannerConfig;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.MyfocusInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;
import com.sina.ggt.httpprovider.data.simulateStock.UserGameInfoMe;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class MeModel extends BaseModel {
    public Observable<BannerResult> fetchMeBanners() {
        // The three banner methods differ only in the BannerPosition value. getUserInfo().md5Phone
        // is read as soon as the method is called, before any subscription, so user info must
        // already be non-null at that point.
        return HttpApiFactory.getBannerApi().getBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value, BannerConfig.ActivityType.ACTIVITY_TYPE.value, "com.soltetec.kepler", BannerConfig.HiddenStatus.HIDDEN_STATUS.value, BannerConfig.BannerPosition.BANNER_ME_CENTER.value, UserHelper.getInstance().getUserType(), UserHelper.getInstance().getUserInfo().md5Phone).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BannerResult> fetchHomeAdBanners() {
        return HttpApiFactory.getBannerApi().getBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value, BannerConfig.ActivityType.ACTIVITY_TYPE.value, "com.soltetec.kepler", BannerConfig.HiddenStatus.HIDDEN_STATUS.value, BannerConfig.BannerPosition.BANNER_HOME_AD.value, UserHelper.getInstance().getUserType(), UserHelper.getInstance().getUserInfo().md5Phone).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BannerResult> fetchHomeAd1Banners() {
        return HttpApiFactory.getBannerApi().getBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value, BannerConfig.ActivityType.ACTIVITY_TYPE.value, "com.soltetec.kepler", BannerConfig.HiddenStatus.HIDDEN_STATUS.value, BannerConfig.BannerPosition.BANNER_HOME_AD1.value, UserHelper.getInstance().getUserType(), UserHelper.getInstance().getUserInfo().md5Phone).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<MyfocusInfo>> fetchFocusList() {
        // The token and the server id go in as Strings, and the last two arguments are fixed at 0
        // and 20. MePresenter reconciles the reported total with the size of the returned list.
        return HttpApiFactory.getNewStockApi().getFocusList(UserHelper.getInstance().getToken(), String.valueOf(DeviceUtils.getServerId()), 0, 20).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<JoinGameSuccess>> joinGame(Activity activity) {
        // A raw Map of form parameters. The serverId value is put in exactly as getServerId
        // returns it, while fetchFocusList converts it to a String.
        Map hashMap = new HashMap();
        hashMap.put("activityId", DeviceUtils.getActivityId(activity));
        hashMap.put("serverId", DeviceUtils.getServerId());
        return HttpApiFactory.getNewStockApi().userApplyJoinGame(hashMap).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<SimulateGameTime>> fetchSimulateGameTime(Activity activity) {
        return HttpApiFactory.getNewStockApi().getSimTradeActivityTime(DeviceUtils.getActivityId(activity)).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<UserGameInfoMe>> fetchUserGameInfo(Activity activity) {
        Map hashMap = new HashMap();
        hashMap.put("activityId", DeviceUtils.getActivityId(activity));
        hashMap.put("serverId", DeviceUtils.getServerId());
        // dataType is always sent as 0 from this screen.
        hashMap.put("dataType", Integer.valueOf(0));
        return HttpApiFactory.getNewStockApi().queryUserActivityInfo(hashMap).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<Boolean>> fetchUserJoinTradeState(Activity activity) {
        // The parameters are the same as in joinGame, but the request goes to a different endpoint
        // and returns only a Boolean.
        Map hashMap = new HashMap();
        hashMap.put("activityId", DeviceUtils.getActivityId(activity));
        hashMap.put("serverId", DeviceUtils.getServerId());
        return HttpApiFactory.getNewStockApi().getUserJoinTradeGame(hashMap).observeOn(AndroidSchedulers.mainThread());
    }
}
