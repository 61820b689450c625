package com.soltetec.newstar.module.quote.detail.hkus.view

import com.nortevio.mvp.framework.view.MvpView

/**
 * A list page fed by a BaseStockPresenter.
 */
interface DetailView<T> : MvpView {
    fun showLoading()
    fun showContent(data: List<T>)
    fun showEmpty()
    fun showError()
}
