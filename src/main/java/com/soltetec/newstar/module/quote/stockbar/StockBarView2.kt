/*
 * Extends StockBarView with the callbacks StockBarPresenter uses for post lists, the end of
 * paging, empty and loading states, and vote info or vote errors.
 */
package com.soltetec.newstar.module.quote.stockbar

import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.VoteInfo

interface StockBarView2 : StockBarView {
    fun showVoteInfo(voteInfo: VoteInfo)

    fun showStockBarList(list: List<StockBarPoint>, loading: Boolean)

    fun showLoading(loading: Boolean)

    fun showEmpty()

    fun showVoteError()

    fun showNoMore()
}
