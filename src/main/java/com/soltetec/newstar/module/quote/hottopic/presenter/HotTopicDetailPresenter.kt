/*
 * Loads a topic's detail page with two independent requests that start fires together. The topic
 * head goes to showTopicInfo, and the rise/fall distribution either goes to showUpDownInfo or
 * hides the chart. Replies arrive on the main thread in whatever order the server answers, and
 * both subscriptions are passed to the base presenter's addSubscription.
 */
package com.soltetec.newstar.module.quote.hottopic.presenter

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicUpDownInfo
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.hottopic.HotTopicApi
import com.soltetec.newstar.module.quote.hottopic.view.HotTopicDetailView
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * Loads a topic's head (name, score, change, event) and its rise/fall distribution; without a
 * distribution the chart is hidden.
 */
class HotTopicDetailPresenter(private val topicId: String, view: HotTopicDetailView) :
    BasePresenter<BaseModel, HotTopicDetailView>(BaseModel(), view) {

    /**
     * Built on first use, so the Retrofit service is created only once start runs.
     */
    private val api by lazy { RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(HotTopicApi::class.java) }

    fun start() {
        addSubscription(api.getTopicDetail(topicId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<HotTopicListInfo>>() {
                override fun onNext(result: Result<HotTopicListInfo>?) {
                    // A missing head leaves the view as it is; this request overrides no error
                    // handler.
                    result?.data?.let { view.showTopicInfo(it) }
                }
            }))
        addSubscription(api.getTopicUpDown(topicId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<HotTopicUpDownInfo>>() {
                override fun onNext(result: Result<HotTopicUpDownInfo>?) {
                    val info = result?.data
                    // A total of 0 means there is nothing to draw, so it is treated like missing
                    // data and hides the chart instead of drawing an empty pie.
                    if (info == null || info.total == 0) view.hideChart() else view.showUpDownInfo(info)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    view.hideChart()
                }
            }))
    }
}
