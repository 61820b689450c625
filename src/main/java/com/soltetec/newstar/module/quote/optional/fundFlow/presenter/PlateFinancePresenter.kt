/*
 * Loads one page of a sector fund-flow ranking into a FundFlowView, either replacing the list
 * (refresh) or appending to it (loadMore). Both entry points go through requestPlateFinance. It
 * cancels any running request, builds the paged request from page and pageSize, and picks the
 * industry, concept or region list from the result by plate type code. page counts the pages
 * already shown and only advances when a page brings rows. hasData records whether any rows have
 * arrived and decides which error state onError shows.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.presenter

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowView
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowPlateType
import com.soltetec.newstar.module.quote.optional.fundFlow.sort.FundFlowSortState
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BKFinanceRequest
import com.sina.ggt.httpprovider.data.BKFinanceResult
import com.sina.ggt.httpprovider.data.Result
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PlateFinancePresenter(model: BaseModel, view: FundFlowView) : BasePresenter<BaseModel, FundFlowView>(model, view) {

    /**
     * Fixed value sent as the market field of every request.
     */
    private val marketCode = 1000001
    /**
     * Number of pages already received; the next request asks from row page * pageSize, so with
     * page 2 and pageSize 50 it asks for rows 100 to 149.
     */
    private var page: Int = 0
    private var pageSize: Int = 50
    /**
     * Becomes true after the first non-empty page and is not reset by any code here, not even by
     * refresh.
     */
    private var hasData: Boolean = false
    private var subscription: Subscription? = null

    fun refresh(sort: FundFlowSortState?, type: Int?, isShowDialog: Boolean) {
        page = 0
        view.setLoading(isShowDialog)
        requestPlateFinance(sort, type, true)
    }

    fun loadMore(sort: FundFlowSortState?, type: Int?) {
        view.showLoading()
        view.hideLoading()
        requestPlateFinance(sort, type, false)
    }

    private fun requestPlateFinance(sort: FundFlowSortState?, type: Int?, isRefresh: Boolean) {
        // Cancelling first means a response to an earlier sort or type cannot reach the view after
        // this newer request has started.
        prepareRequest()
        if (isRefresh) {
            page = 0
        }
        subscription = HttpApiFactory.getQuoteListApi()
            .getPlateFinanceRank(
                BKFinanceRequest(
                    type!!,
                    marketCode,
                    sort!!.rankKind.code,
                    sort.rankType.code,
                    page * pageSize,
                    pageSize
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<BKFinanceResult>>() {
                override fun onNext(t: Result<BKFinanceResult>?) {
                    view.finishRefreshing()
                    view.finishLoading()
                    // Any code other than INDUSTRY or CONCEPT, region included, reads RegionPlate.
                    val data = when (type) {
                        FundFlowPlateType.INDUSTRY.code -> t?.data?.IndustryPlate
                        FundFlowPlateType.CONCEPT.code -> t?.data?.ConceptPlate
                        else -> t?.data?.RegionPlate
                    }
                    if (isRefresh) {// 刷新
                        if (data.isNullOrEmpty()) {
                            view.showEmpty()
                            view.showError()
                        } else {
                            hasData = true
                            view.setData(data)
                            // page only advances on a non-empty refresh, so an empty refresh
                            // leaves the next load starting from row 0 again.
                            page++
                        }
                    } else {// 加载更多
                        if (data.isNullOrEmpty()) {
                            view.showEmpty()
                            view.finishLoadMore()
                        } else {
                            hasData = true
                            view.appendData(data)
                            page++
                            if (data.size < pageSize) {
                                view.finishLoadMore()
                            }
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // A failure after rows have been shown switches to the empty state, and before
                    // any rows it shows the load-error state; in both cases the refresh and
                    // loading indicators are then stopped.
                    if (hasData) {
                        view.showEmpty()
                    } else {
                        view.showLoadError()
                    }
                    view.finishRefreshing()
                    view.finishLoading()
                }
            })
        addSubscription(subscription)
    }

    /**
     * Drops the request still running, if any.
     */
    private fun prepareRequest() {
        subscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
    }
}
