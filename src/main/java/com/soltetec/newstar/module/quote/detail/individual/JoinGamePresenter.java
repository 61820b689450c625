/*
 * Builds the requests for the simulated trading game. Both methods send the same two parameters,
 * an activity id derived from the given Activity and a server id, and return the API's Observable
 * with results delivered on the Android main thread. applyJoinGame asks to join, and
 * checkJoinTradeGame returns a Boolean result for the user's join status.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.app.Activity;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class JoinGamePresenter extends BaseModel {

    public Observable<Result<JoinGameSuccess>> applyJoinGame(Activity activity){
        Map<String, Object> params = new HashMap<>();
        // A new map is built on every call, so concurrent callers never share parameters.
        params.put("activityId", DeviceUtils.getActivityId(activity));
        params.put("serverId", DeviceUtils.getServerId());
        return HttpApiFactory.getNewStockApi().userApplyJoinGame(params)
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<Result<Boolean>> checkJoinTradeGame(Activity activity){
        Map<String, Object> params = new HashMap<>();
        params.put("activityId", DeviceUtils.getActivityId(activity));
        params.put("serverId", DeviceUtils.getServerId());
        return HttpApiFactory.getNewStockApi().getUserJoinTradeGame(params)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
