/*
 * Contract tying the hot-theme model, which supplies one observable request, to the view that the
 * presenter drives with its result. The view gets the three follow flags and the column list
 * together on success, or the empty view and possibly a retry prompt on failure.
 */
package com.soltetec.newstar.module.headline.concern

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.ColumnResDTO
import com.sina.ggt.httpprovider.data.news.HotThemeEntity
import io.reactivex.Observable

interface ConcernContract {

    interface HotThemeModel : IModel {

        fun loadHotTheme(): Observable<Result<HotThemeEntity>>
    }

    interface HotThemeView : IView {

        fun hideLoading()

        /**
         * Refresh tells the view whether this result came from a user refresh rather than the
         * first load.
         */
        fun setConcernStatus(concern: Boolean, refresh: Boolean, tcConcern: Boolean, columnConcern: Boolean)

        fun showColumns(concern: Boolean, entityList: List<ColumnResDTO>?)

        fun showRetry()

        fun showEmptyView()
    }
}
