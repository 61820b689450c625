/*
 * Callbacks the hot presenter uses to deliver stocks or report none.
 */
package com.example.simulatetrade.buysell.delegate.hot

import com.nortevio.mvp.framework.view.IView
import com.lorneza.data.Stock

interface HotDelegateView: IView {
    fun showHotStocks(hotStocks: List<Stock>)
    fun showEmpty()
}
