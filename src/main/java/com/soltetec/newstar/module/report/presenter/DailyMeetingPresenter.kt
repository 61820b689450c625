/*
 * Loads the first page of the research-nugget list of the morning-meeting kind, at most 20 items.
 * It builds a client for the NEW_STOCK server and returns the request as an Observable that
 * subscribes on the io scheduler.
 */
package com.soltetec.newstar.module.report.presenter

import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseStockPresenter
import com.soltetec.newstar.module.quote.detail.hkus.view.DetailView
import com.soltetec.newstar.module.report.ResearchNuggetApi
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.schedulers.Schedulers

/**
 * 研报掘金 - 每日晨会列表
 */
class DailyMeetingPresenter(view: DetailView<*>) : BaseStockPresenter(view) {

    override fun fetchData(): Observable<out Result<out Any?>> {
        // A new Retrofit client is built on every call, and the page number is always 1, so each
        // fetch reloads from the start.
        return RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(ResearchNuggetApi::class.java)
            .getNuggetList(ResearchNuggetApi.TYPE_MORNING, 1, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
