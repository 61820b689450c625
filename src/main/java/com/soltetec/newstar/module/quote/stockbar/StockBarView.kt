package com.soltetec.newstar.module.quote.stockbar

import com.nortevio.mvp.framework.view.MvpView

/**
 * Base of the stock-bar (股吧) views.
 */
interface StockBarView : MvpView
