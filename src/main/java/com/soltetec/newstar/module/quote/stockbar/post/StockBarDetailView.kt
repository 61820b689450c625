/*
 * Declares what a stock-bar post detail screen must handle, on top of StockBarView, so its
 * presenter can push a point, pages of comments, like changes and reply outcomes into it.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import com.soltetec.newstar.module.quote.stockbar.StockBarView
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.StockBarPointComment

interface StockBarDetailView : StockBarView {

    fun showComments(comments: List<StockBarPointComment>)

    fun appendComments(comments: List<StockBarPointComment>)

    fun showNoMoreComments()

    fun showPoint(point: StockBarPoint)

    fun showEmptyComments()

    fun showLoadError()

    fun showLoadMoreError()

    /**
     * The comment at this position has already had its count and like flag changed in place before
     * this is called.
     */
    fun updateCommentSupport(position: Int)

    /**
     * The point's like state changed; screens that show it through StockBarPointLikeEvent need
     * nothing here.
     */
    fun refreshPointView() {
    }

    fun onReplySuccess()

    fun onReplyFailure()
}
