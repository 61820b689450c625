/*
 * Loads three banner sets for the home screen: the top banners, the list ad banners and the popup
 * ads. Each set goes to its own view method. Before each request, the previous subscription for
 * that set is cancelled, so repeated calls deliver only the latest result. A non-empty list
 * reaches the view with true. A missing or empty list, or an error, sends an empty list with
 * false. onDestroy cancels every subscription still held.
 */
package com.soltetec.newstar.module.home.presenter

import com.nortevio.appframework.LifecyclePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.home.view.BannerView
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.home.MeModel
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerResult
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HomePresenter : LifecyclePresenter<BaseModel, BannerView> {

    /**
     * Each field holds one request's live subscription, so it can be cancelled before the next
     * request or when the presenter is destroyed.
     */
    private var listSubscription: Subscription? = null
    private var pageSubscription: Subscription? = null
    private var homeBannerSubscription : Subscription? = null
    private var refreshSubscription: Subscription? = null

    /**
     * Created on first use by requestListBanners or requestPageBanners.
     */
    private val homeModel: MeModel by lazy {
        MeModel()
    }

    /**
     * No model is given to the base presenter. Data comes from HttpApiFactory and homeModel
     * instead.
     */
    constructor(view: BannerView) : super(null, view)

    /**
     * 请求首页Banner
     */
    fun requestHomeBanners() {
        unsubscribeQuietly(homeBannerSubscription)
        // The query combines fixed BannerConfig filters and a package name with the current user's
        // userType and md5Phone from UserHelper. Results are delivered on the main thread because
        // they update the view.
        val banners = HttpApiFactory.getBannerApi()
            .getHomeBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value,
                BannerConfig.ActivityType.ACTIVITY_TYPE.value,
                "com.soltetec.kepler",
                BannerConfig.HiddenStatus.HIDDEN_STATUS.value,
                BannerConfig.BannerPosition.BANNER_HOME.value,
                UserHelper.getInstance().userType,
                BannerConfig.BannerDirection.BANNER_DIRECTION.value,
                BannerConfig.BannerOrderBy.BANNER_ORDERBY.value,
                UserHelper.getInstance().userInfo.md5Phone)
            .observeOn(AndroidSchedulers.mainThread())
        homeBannerSubscription = banners.subscribe(object : ResultSubscriber<BannerResult>() {
            override fun onNext(result: BannerResult) {
                handleResult(result)
            }

            private fun handleResult(result: BannerResult) {
                // The `== false` test holds only when list is non-null and non-empty. A null list
                // yields null and an empty list yields true, so both go to the else branch.
                if (result.data != null && result.data?.list?.isEmpty() == false) {
                    mView.showBanners(result.data?.list!!, true)
                } else {
                    mView.showBanners(ArrayList(), false)
                }
            }

            // After the base handling, the view gets the same empty list with false as for an
            // empty response.
            override fun onError(e: ApiException?) {
                super.onError(e)
                mView.showBanners(ArrayList(), false)
            }
        })

    }
    /**
     * 请求首页广告Banner
     */
    fun requestListBanners() {
        unsubscribeQuietly(listSubscription)
        // Unlike requestHomeBanners, no observeOn is applied here, so callbacks run on whatever
        // scheduler the observable from fetchHomeAdBanners uses.
        listSubscription = homeModel.fetchHomeAdBanners().subscribe(object : ResultSubscriber<BannerResult>() {
            override fun onNext(result: BannerResult) {
                handleResult(result)
            }

            private fun handleResult(result: BannerResult) {
                if (result.data != null && result.data?.list?.isEmpty() == false) {
                    mView.showHomeBanners(result.data?.list!!, true)
                } else {
                    mView.showHomeBanners(ArrayList(), false)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                mView.showHomeBanners(ArrayList(), false)
            }
        })
    }

	/**
     * 获取弹窗广告
     */
    fun requestPageBanners() {
        unsubscribeQuietly(pageSubscription)
        // The popup ads follow the same pattern and go to showPopBanners.
        pageSubscription = homeModel.fetchHomeAd1Banners().subscribe(object : ResultSubscriber<BannerResult>() {
            override fun onNext(result: BannerResult) {
                handleResult(result)
            }

            private fun handleResult(result: BannerResult) {
                if (result.data != null && result.data?.list?.isEmpty() == false) {
                    mView.showPopBanners(result.data?.list!!, true)
                } else {
                    mView.showPopBanners(ArrayList(), false)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                mView.showPopBanners(ArrayList(), false)
            }
        })
    }

    /**
     * Null or already cancelled subscriptions are skipped, so this can be called on fields that
     * were never assigned.
     */
    private fun unsubscribeQuietly(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * The base teardown runs first, and then each held request is cancelled so no callback reaches
     * the view afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        unsubscribeQuietly(listSubscription)
        unsubscribeQuietly(pageSubscription)
        unsubscribeQuietly(homeBannerSubscription)
        unsubscribeQuietly(refreshSubscription)
    }


}
