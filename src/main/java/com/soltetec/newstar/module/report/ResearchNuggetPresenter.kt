/*
 * Fills the four sections of the research nugget home page with four independent requests, one per
 * type, each for page 1 with 3 items. Each request is registered through addSubscription and
 * answers on the main thread through its own show callback. Sections therefore fill in whatever
 * order the replies arrive, and one failing request leaves the others alone.
 */
package com.soltetec.newstar.module.report

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Describe: 研报掘金首页：四个栏目各取第一页；某个栏目失败或为空时只留下它的空列表。
 */
class ResearchNuggetPresenter(view: ResearchNuggetView) : NBPresenter<BaseModel, ResearchNuggetView>(BaseModel(), view) {

    /**
     * Built on first use and then shared by all four loads.
     */
    private val api: ResearchNuggetApi by lazy {
        RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(ResearchNuggetApi::class.java)
    }

    fun loadData() {
        load(ResearchNuggetApi.TYPE_MORNING, 3) { view.showMorningData(it) }
        load(ResearchNuggetApi.TYPE_NEWEST, 3) { view.showNewestData(it) }
        load(ResearchNuggetApi.TYPE_SPACE, 3) { view.showSpaceData(it) }
        load(ResearchNuggetApi.TYPE_EMOTION, 3) { view.showEmotionData(it) }
    }

    private fun load(type: Int, size: Int, show: (List<ResearchReportNuggetInfo>) -> Unit) {
        // pageNo 1 is always the first page. subscribeOn io keeps the network call off the main
        // thread.
        addSubscription(api.getNuggetList(type, 1, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<ResearchReportNuggetInfo>>>() {
                override fun onNext(result: Result<List<ResearchReportNuggetInfo>>?) {
                    // A null result or null data shows an empty list, which replaces whatever the
                    // section held before.
                    show(result?.data ?: emptyList())
                }
            }))
    }
}
