/*
 * Implements the contract's Presenter interface and serves as BannerPresenter's model. It builds
 * requests for the simulate-trade banner list and two account-reset calls. Each returned
 * Observable is observed on the lazily created scheduler and is left unsubscribed for the caller.
 */
package com.example.simulatetrade.my

import android.app.Activity
import com.example.simulatetrade.arouter.SimulateRouter
import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerResult
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

class BannerModel: MySimulateContract.Presenter {

    //观察者线程类
    private val schedulerProvider by lazy {
        MainThreadScheduler()
    }


    override fun fetchBanners(): Observable<BannerResult> {
        // Query for banners currently active and not hidden, at the simulate-trading banner
        // position. Sort and direction come from BannerConfig.
        val param = mutableMapOf<String, Any>().apply {
            put("activityStatus" , BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value)
            put("activityType" ,  BannerConfig.ActivityType.ACTIVITY_TYPE.value )
            put("applicationCode" , SimulateRouter.getService()?.getSource() ?: "")//应用源码
            put("hiddenStatus" , BannerConfig.HiddenStatus.HIDDEN_STATUS.value )
            put("position", "Ag_mnjy_banner")
            // The !! throws NullPointerException when there is no user or userType is null. This
            // happens while the map is built, so fetchBanners throws instead of returning an
            // Observable that errors.
            put("showPermission", SimulateRouter.getUser()?.userType!!)
            put("direction", BannerConfig.BannerDirection.BANNER_DIRECTION.value)
            put("orderBy", BannerConfig.BannerOrderBy.BANNER_ORDERBY.value)
            // Same !! rule for md5Phone.
            put("phone", SimulateRouter.getUser()?.md5Phone!!)
        }
        // Only one observeOn is applied here, unlike ActivityModel's io-then-scheduler chain.
        return HttpApiFactory.getSimulateTradeApi().getBannerList(param).observeOn(schedulerProvider.getScheduler())
    }

    override fun fetchAccountSummary(activity: Activity, activityId: String): Observable<Result<Boolean>> {
        // Sends the simulate URL, the activityId and a fixed Chinese reason label.
        return HttpApiFactory.getSimulateTradeApi().resetTrade(SimulateRouter.getSimulateUrl(), activityId, "个人操作").observeOn(schedulerProvider.getScheduler())
    }

    override fun fetchAccountStatus(activity: Activity, activityId: String): Observable<Result<Boolean>> {
        val reqParam = mutableMapOf<String, Any>()
        reqParam["activityId"] = activityId
        reqParam["serverId"] = SimulateRouter.getVersionCode() ?: "101"
        // type is always 0, and serverId falls back to "101" when no version code is available.
        reqParam["type"] = 0
        return HttpApiFactory.getSimulateTradeApi().resetTradeGame(reqParam).observeOn(schedulerProvider.getScheduler())
    }


}
