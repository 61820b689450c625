/*
 * The contract between the previous-video screen and its presenter: access to the list and refresh
 * views, and four placeholder states.
 */
package com.soltetec.newstar.module.newlive.previous

import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.view.BaseView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

interface PreviousVideoView : BaseView {
    fun getRecyclerView(): RecyclerView

    fun getRefreshLayout(): SmartRefreshLayout

    fun showLoading()

    fun showContent()

    fun showError()

    fun showEmpty()
}
