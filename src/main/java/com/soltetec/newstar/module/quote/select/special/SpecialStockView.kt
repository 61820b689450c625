/*
 * The callbacks SpecialStockPresenter uses: four progress states, the pool for the title,
 * replacing or appending a page of rows, and whether paging has ended.
 */
package com.soltetec.newstar.module.quote.select.special

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.SpecialStock
import com.sina.ggt.httpprovider.data.SpecialStockPool

interface SpecialStockView : MvpView {
    fun showLoading()
    fun showEmpty()
    fun showError()
    fun showContent()
    fun showStockPool(pool: SpecialStockPool)
    fun showStocks(stocks: List<SpecialStock>)
    fun appendStocks(stocks: List<SpecialStock>)
    fun setLoadMoreEnd(end: Boolean)
}
