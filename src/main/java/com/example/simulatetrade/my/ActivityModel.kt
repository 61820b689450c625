/*
 * Fetches activity data from the simulate-trade API for the activity screen: the remaining sign-up
 * card count, the user's activity info, and whether the user has joined the trade game. Each
 * method builds a parameter map, calls the matching API method and returns the Observable without
 * subscribing to it. Results are delivered on the lazily created scheduler.
 */
package com.example.simulatetrade.my

import com.example.simulatetrade.arouter.SimulateRouter
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.nortevio.mvp.framework.model.Model
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulategame.UserActivityInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ActivityModel: Model {

    //观察者线程类
    private val schedulerProvider by lazy {
        // Created on first use and shared by all three requests.
        MainThreadScheduler()
    }


    /**
     * 获取剩余签约卡
     * */
    fun getRestCardCount(activityId: String): Observable<Result<Int>>{
        val reqParam = mutableMapOf<String, Any>()
        reqParam["activityId"] = activityId
        // If getVersionCode returns null, serverId falls back to "101".
        reqParam["serverId"] = SimulateRouter.getVersionCode() ?: "101"
        // Of the two observeOn calls, only the later one sets the thread subscribers receive on.
        // The io hop comes before it, and neither call changes the thread the request subscribes
        // on.
        return HttpApiFactory.getSimulateTradeApi().queryRestCardCount(reqParam).observeOn(Schedulers.io()).observeOn(schedulerProvider.getScheduler())
    }

    /**
     * 获取活动信息
     * */
    fun getUserActivityInfo(activityId: String, username: String, dataType: Int): Observable<Result<UserActivityInfo>>{
        val reqParam = mutableMapOf<String, Any>()
        reqParam["activityId"] = activityId
        reqParam["username"] = username
        reqParam["dataType"] = dataType
        reqParam["serverId"] = SimulateRouter.getVersionCode() ?: "101"
        return HttpApiFactory.getSimulateTradeApi().userActivityInfo(reqParam).observeOn(Schedulers.io()).observeOn(schedulerProvider.getScheduler())
    }


    /**
    * 资格验证
     * */
    fun isUserJoinedTradeGame(): Observable<Result<Boolean>>{
        val reqParam = mutableMapOf<String, Any>()
        // activityId is filled from the account name, or an empty string if that is null, and
        // serverId falls back to "100" here.
        reqParam["activityId"] = SimulateRouter.getAccountName() ?: ""
        reqParam["serverId"] = SimulateRouter.getVersionCode() ?: "100"
        return HttpApiFactory.getSimulateTradeApi().getUserJoinTradeGame(reqParam).observeOn(Schedulers.io()).observeOn(schedulerProvider.getScheduler())
    }


}
