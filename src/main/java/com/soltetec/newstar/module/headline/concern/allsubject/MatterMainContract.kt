/*
 * Declares the three roles of the subject screen: the Model returns observables of label and
 * hot-column results, the Presenter offers the two load requests with a refresh flag defaulting to
 * false, and the View receives the results and end-of-loading signals.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.KeyValueItem
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

interface MatterMainContract  {

    interface Model : IModel {

        abstract fun fetchHotColumns(subjectCode: String): Observable<Result<List<ColumnInfo>>>
        /**
         * Labels arrive as one String inside Result, while showLabels takes KeyValueItem objects,
         * so the string is converted before it reaches the view.
         */
        abstract fun fetchLabels(dataKey: String): Observable<Result<String>>
    }


    interface Presenter {

        abstract fun getHot(isRefresh: Boolean = false)
        abstract fun getLabels(isRefresh: Boolean = false)
    }


    interface View : IView {

        abstract fun hideRefreshing()
        abstract fun showColumns(list: List<ColumnInfo>?)
        abstract fun showLabels(isRefresh: Boolean, labels: List<KeyValueItem>)
        abstract fun hideLoadMore()
    }
}
