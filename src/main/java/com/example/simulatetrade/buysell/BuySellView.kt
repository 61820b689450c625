/*
 * Callbacks BuySellPresenter uses to deliver order and holdings results, their errors, and the end
 * of an order's progress.
 */
package com.example.simulatetrade.buysell

import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData

interface BuySellView : IView {
    fun onPlaceOrderResult(result: Result<*>?)

    fun onHoldingResult(result: Result<HolderData>?)

    fun hideOrderProgress()

    fun showOrderError()

    fun showHoldingError()
}
