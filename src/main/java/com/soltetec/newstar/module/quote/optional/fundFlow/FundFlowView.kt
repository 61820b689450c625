package com.soltetec.newstar.module.quote.optional.fundFlow

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.BKFinance

/**
 * A page of the plate fund-flow ranking, driven by PlateFinancePresenter.
 */
interface FundFlowView : MvpView {
    /** A refresh started; with show the page's loading indicator is shown. */
    fun setLoading(show: Boolean)
    fun showLoading()
    fun hideLoading()
    fun finishRefreshing()
    fun finishLoading()
    fun showEmpty()
    fun showError()
    fun showLoadError()
    fun setData(data: List<BKFinance>)
    fun appendData(data: List<BKFinance>)
    /** No further pages. */
    fun finishLoadMore()
}
