/*
 * Loads the ranked entries inside one plate for the detail screen and hands them to
 * StockCloudDetailView on the main thread. It follows the same pattern as the list presenter: a
 * single Subscription field holds the latest request, and onDestroy cancels it if it is still
 * active.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.CloudPlateRankRequest
import com.sina.ggt.httpprovider.data.ResultError
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class StockCloudDetailPresenter(model: BaseModel,
                                view: StockCloudDetailView) : DisposablePresenter<BaseModel, StockCloudDetailView>(model, view) {
    private var subscription: Subscription? = null

    fun loadDetailRank(platEi: Int, qryTm: Int) {
        // The request uses the four-value constructor with 0 first and last, around platEi and
        // qryTm.
        subscription = HttpApiFactory.getXlggMessageApi()
                .getCloudPlateDetailRank(CloudPlateRankRequest(0, platEi, qryTm, 0))
                // results are delivered on the main thread
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<ResultError<List<StockCloudPlateDetailRankModel>>>() {
                    override fun onNext(result: ResultError<List<StockCloudPlateDetailRankModel>>?) {
                        result?.let {
                            // Failure or a null result delivers nothing, so the view keeps its
                            // previous state. On success, showContent is called before the list is
                            // passed.
                            if (result.isSuccess()) {
                                view.showContent()
                                view.showDetailRank(result.datas)
                            }
                        }

                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing after super.onDestroy still stops delivery, because an unsubscribed
        // subscriber gets no further onNext calls.
        unsubscribe(subscription)
    }

    private fun unsubscribe(subscription: Subscription?) {
        if (null != subscription && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
