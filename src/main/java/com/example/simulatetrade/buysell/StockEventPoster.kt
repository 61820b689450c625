/*
 * A Runnable that posts the position's stock as a StockItem on the default EventBus, but only when
 * both its dynaQuotation and statistics are non-null.
 */
package com.example.simulatetrade.buysell

import com.soltetec.newstar.base.hotstock.StockItem
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition
import org.greenrobot.eventbus.EventBus

private class StockEventPoster(private val position: AllPosition) : Runnable {

    override fun run() {
        if (position.stock?.dynaQuotation != null && position.stock?.statistics != null) {
            EventBus.getDefault().post(StockItem(position.stock))
        }
    }
}
