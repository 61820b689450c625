/*
 * Holds the current quote subscription and the last stock list passed in, so resubscribeLast can
 * subscribe to that list again after unsubscribe.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import android.util.Log
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription

class StockSubscriptionManager {
    private var subscription: QuoteSubscription? = null
    private var stocks: List<Stock>? = null

    fun resubscribeLast() {
        stocks?.let {
            subscribe(it)
        }
    }

    fun subscribe(fdStocks: List<Stock>) {
        // The list is stored even when it is empty. An empty list leaves the existing subscription
        // in place.
        this.stocks = fdStocks

        val collect = fdStocks.map { "${it.name}-${it.code}" }
        Log.e("info", "订阅: ${collect.toString()}")
        if (fdStocks.isNotEmpty()) {
            // The previous subscription is cancelled before the new one is created, so only one
            // stays active.
            subscription?.unsubscribe()
            subscription = AuthClient.subscribe(fdStocks)
        }
    }

    fun unsubscribe() {
        Log.e("info", "取消订阅")
        subscription?.unsubscribe()
    }
}
