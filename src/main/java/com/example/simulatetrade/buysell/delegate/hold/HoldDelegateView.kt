/*
 * Contract for showing held stocks or an empty state.
 */
package com.example.simulatetrade.buysell.delegate.hold

import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean

interface HoldDelegateView : IView {
    fun showHoldHot(holdHot:HoldHotBean)
    fun showEmpty()
}
