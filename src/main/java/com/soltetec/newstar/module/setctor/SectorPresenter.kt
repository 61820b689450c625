/*
 * Loads a sector's detail through a Retrofit API that is built on first use, and passes the data
 * to the view on the main thread when the response has any. Each loadSectorDetail call cancels the
 * previous request before it starts a new one. The new subscription is also given to the base
 * presenter through addSubscription.
 */
package com.soltetec.newstar.module.setctor

import com.nortevio.mvp.framework.model.BaseModel
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SectorDetail
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 板块详情：按 id 取详情，成功且有数据时交给页面；一次只保留最新的请求。
 */
class SectorPresenter(view: SectorView) : BasePresenter<BaseModel, SectorView>(BaseModel(), view) {

    /**
     * Built against the server that ServerType.RJHY_SECTOR selects.
     */
    private val api: SectorApi by lazy {
        RetrofitFactory.createRetrofit(ServerType.RJHY_SECTOR).create(SectorApi::class.java)
    }
    private var detailSubscription: Subscription? = null

    fun loadSectorDetail(sectorId: String?) {
        // A null or empty id returns before the cancel below, so an earlier load that is still
        // running carries on.
        if (sectorId.isNullOrEmpty()) return
        detailSubscription?.unsubscribe()
        detailSubscription = api.getSectorDetail(sectorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<SectorDetail>>() {
                override fun onNext(result: Result<SectorDetail>?) {
                    // A null result, or one without data, stops here and the view is not called;
                    // errors go to ResultSubscriber's own handling.
                    val detail = result?.data ?: return
                    view.showSectorDetail(detail)
                }
            })
        // The field keeps a handle to this subscription so that the next call can cancel it.
        addSubscription(detailSubscription)
    }
}
