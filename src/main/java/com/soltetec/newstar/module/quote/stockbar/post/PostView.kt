/*
 * Callbacks PostPresenter uses to report a post's progress and outcome to the screen.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import com.soltetec.newstar.module.quote.stockbar.StockBarView

interface PostView : StockBarView {

    fun onPostStart()

    fun onPostFailed()

    fun onPostSucceeded()

    fun onPostMuted()

}
