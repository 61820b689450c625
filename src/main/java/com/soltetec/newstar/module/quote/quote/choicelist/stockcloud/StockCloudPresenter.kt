/*
 * Fetches a plate ranking list for a given plate type and query time and pushes successful results
 * to the StockCloudView on the main thread. Each call overwrites the single Subscription field,
 * and onDestroy cancels whatever that field holds if it is still active, so no result reaches the
 * view after teardown.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.CloudPlateRankRequest
import com.sina.ggt.httpprovider.data.ResultError
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class StockCloudPresenter(model: BaseModel,
                          view: StockCloudView) : DisposablePresenter<BaseModel, StockCloudView>(model, view) {
    private var subscription: Subscription? = null

    /**
     * platType and qryTm go into the request as given, with a fixed 0 as its third value.
     */
    fun loadRank(platType: Int, qryTm: Int) {
        subscription = HttpApiFactory.getXlggMessageApi()
                .getCloudPlateRank(CloudPlateRankRequest(platType, qryTm, 0))
                // results are delivered on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<ResultError<List<StockCloudPlateRankModel>>>() {
                    override fun onNext(result: ResultError<List<StockCloudPlateRankModel>>?) {
                        result?.let {
                            // A null or unsuccessful result changes nothing on screen. On success,
                            // the content state is shown before the list is handed over.
                            if (result.isSuccess()) {
                                view.showContent()
                                view.showRank(result.datas)
                            }
                        }

                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe(subscription)
    }

    private fun unsubscribe(subscription: Subscription?) {
        // Skipping a null or already-ended subscription lets onDestroy run even if loadRank was
        // never called.
        if (null != subscription && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
