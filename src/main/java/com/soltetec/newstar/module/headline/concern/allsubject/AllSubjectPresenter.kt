/*
 * Loads hot columns and subject labels from the model for the view. Each request is observed on
 * the scheduler the provider supplies, and its disposable is passed to addDisposable so the base
 * presenter owns it. Column results go straight to the view, which gets null on any failure. Label
 * results go through ResultTransformers, are parsed into KeyValueItem lists by LabelParser, and
 * are then shown with the refresh flag.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.rxresult.ResultTransformers
import com.soltetec.newstar.base.scheduler.SchedulerProvider
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.KeyValueItem
import com.sina.ggt.httpprovider.data.NewsInfo
import com.sina.ggt.httpprovider.data.Result

class AllSubjectPresenter(
    private val scheduler: SchedulerProvider,
    model: MatterMainContract.Model,
    view: MatterMainContract.View
) : DisposablePresenter<MatterMainContract.Model, MatterMainContract.View>(model, view), MatterMainContract.Presenter {

    /**
     * The refresh indicator is hidden on success only when isRefresh is true, but both failure
     * paths hide it every time.
     */
    override fun getHot(isRefresh: Boolean) {
        val observer = model.fetchHotColumns("jrzg_rmtc")
            .observeOn(scheduler.getScheduler())
            .subscribeWith(object : HttpErrorSubscriber<Result<List<ColumnInfo>>>() {
                override fun onNext(result: Result<List<ColumnInfo>>) {
                    // A success flag with null data still takes the else branch, so the view gets
                    // null columns rather than an empty list.
                    if (result.isNewSuccess && result.data != null) {
                        if (isRefresh) {
                            view?.hideRefreshing()
                        }
                        view?.showColumns(result.data)
                    } else {
                        view?.hideRefreshing()
                        view?.showColumns(null)
                    }
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first, so the base error handling happens before the view
                    // is reset.
                    super.onError(e)
                    view?.hideRefreshing()
                    view?.showColumns(null)
                }
            })
        addDisposable(observer)
    }

    override fun getLabels(isRefresh: Boolean) {
        // The transformer must yield a String, because map hands each value to
        // LabelParser.parseLabels. A parse exception thrown in map reaches onError, which hides
        // load-more and does not hide refreshing.
        addDisposable(model.fetchLabels("tcLables")
            .compose(ResultTransformers.resultTransformer())
            .observeOn(scheduler.getScheduler())
            .map(LabelParser::parseLabels)
            .subscribeWith(object : HttpErrorSubscriber<List<KeyValueItem>>() {
                override fun onNext(t: List<KeyValueItem>) {
                    view?.showLabels(isRefresh, t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view?.hideLoadMore()
                }
            }))
    }

    /**
     * Builds four entries from NewsInfo.createEmptyData.
     */
    fun placeholderNews(): List<NewsInfo> {
        return listOf(
            NewsInfo.createEmptyData(),
            NewsInfo.createEmptyData(),
            NewsInfo.createEmptyData(),
            NewsInfo.createEmptyData()
        )
    }
}
