/*
 * Presenter that subscribes to the model's hot-theme request and turns the outcome into view
 * calls. Each call adds its subscription to the base class's disposables. Loading is hidden on
 * every outcome. A success fills in the follow flags and the columns, while a failure or empty
 * payload shows the empty view. A retry prompt is shown only when a refresh request errors.
 */
package com.soltetec.newstar.module.headline.concern

import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.HotThemeEntity

class HotThemePresenter(model: ConcernContract.HotThemeModel, view: ConcernContract.HotThemeView): DisposablePresenter<ConcernContract.HotThemeModel, ConcernContract.HotThemeView>(model, view) {

    fun fetchHotTheme(isRefresh: Boolean) {
        addDisposable(model.loadHotTheme()
                .subscribeWith(object : HttpErrorSubscriber<Result<HotThemeEntity>>() {
                    override fun onNext(result: Result<HotThemeEntity>) {
                        view.hideLoading()
                        // A response counts only when the status check passes and data is present;
                        // a missing body falls through to the empty view.
                        if (result.isNewSuccess() && result.data != null) {
                            // A null status counts as not followed, so only an explicit true
                            // yields true.
                            val concern = if (result.data.concernStatus == true) {
                                true
                            } else {
                                false
                            }
                            val tcConcern = if (result.data.tcConcernStatus == true) {
                                true
                            } else {
                                false
                            }
                            val columnConcern = if(result.data.columnConcernStatus == true) {
                                true
                            } else {
                                false
                            }
                            // Flags are set before the columns are shown, and both calls receive
                            // the same concern value.
                            view.setConcernStatus(concern, isRefresh, tcConcern, columnConcern)
                            view.showColumns(concern, result.data.columnResDTOs)
                        } else {
                            view.showEmptyView()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.hideLoading()
                        view.showEmptyView()
                        // A first load that fails shows only the empty view; a refresh also offers
                        // retry.
                        if (isRefresh) {
                            view.showRetry()
                        }
                    }
                }))
    }

}
