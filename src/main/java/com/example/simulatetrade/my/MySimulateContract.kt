/*
 * Declares the MVP contract for the simulated-trading screen: Presenter exposes Rx Observable
 * queries for account status, fund status and banners, and View2 is given a BannerPresenter and
 * shown a banner list that may be null.
 */
package com.example.simulatetrade.my

import android.app.Activity
import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BannerResult
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

/**
 * Description: 模拟组合提取MVP协议
 */
interface MySimulateContract {
    interface Presenter : IModel {
        /**
         * 查询账户状态
         */
        fun fetchAccountStatus(activity: Activity, simulateUrl: String): Observable<Result<Boolean>>

        /**
         * 查询资金状态
         */
        fun fetchAccountSummary(activity: Activity, simulateUrl: String): Observable<Result<Boolean>>

        /**
         * 查询banner信息
         */
        fun fetchBanners(): Observable<BannerResult>
    }

    interface View2 : IView {
        /**
         * Takes the concrete BannerPresenter type, not the Presenter interface declared above.
         */
        fun setPresenter(presenter: BannerPresenter)

        /**
         * 展示banner数据
         */
        fun showBanners(list: List<BannerData>?)
    }
}
