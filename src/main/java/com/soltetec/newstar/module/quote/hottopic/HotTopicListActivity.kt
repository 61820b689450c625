/*
 * Shows a pull-to-refresh, paged list of hot topics and hands all loading to the presenter. The
 * presenter reports results back through the view callbacks, which swap the progress state,
 * replace or append rows and end the refresh or load-more. The first load runs in onCreate.
 * Pull-to-refresh and the error retry call refresh(), and reaching the list's end calls
 * loadData(false). Tapping a row opens the topic detail, and tapping a stock tag opens the
 * quotation detail; both taps are tracked first.
 */
package com.soltetec.newstar.module.quote.hottopic

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.hottopic.adapter.HotTopicListAdapter
import com.soltetec.newstar.module.quote.hottopic.presenter.HotTopicListPresenter
import com.soltetec.newstar.module.quote.hottopic.view.HotTopicListView
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_hot_topic_list.*

/**
 * 热点题材类别
 */
class HotTopicListActivity : NBBaseActivity<HotTopicListPresenter>(), BaseQuickAdapter.RequestLoadMoreListener, HotTopicListView {

    // Assigned only in initView; setData, appendData and finishLoadMore throw if the presenter
    // calls them before that.
    private lateinit var adapter: HotTopicListAdapter

    override fun createPresenter(): HotTopicListPresenter = newPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_topic_list)
        // Must run before the first load so that the adapter exists when the presenter's callbacks
        // arrive.
        initView()
        presenter.loadData(false)
    }

    fun initView() {
        refresh_layout.setRefreshHeader(RefreshLottieHeader(this, TAG))
        refresh_layout.setOnRefreshListener {
            presenter.refresh()
        }
        adapter = HotTopicListAdapter()
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        // Binding to recycler_view lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its last row.
        adapter.setOnLoadMoreListener(this, recycler_view)
        //个股标签点击事件（点击跳转个股详情）
        adapter.onStockTagClickListener = {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_list_page_stock").track()

            startActivity(QuotationDetailActivity.createIntent(this, it, "hushen_remenzhuti"))
        }
        // The parameter adapter shadows the field and is typed only as a generic adapter, hence
        // the cast of its data below.
        adapter.setOnItemClickListener { adapter, _, position ->
            val rankLocation = when (position) {
                // Position is zero-based, so position 0 is reported as ranking 1, and position 3
                // or later falls to the else branch.
                0 -> "location_ranking_1"
                1 -> "location_ranking_2"
                2 -> "location_ranking_3"
                else -> "location_ranking_otner"
            }

            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_list_page_zhuti")
                    .withParam("location_ranking", rankLocation).track()

            val id = (adapter.data[position] as HotTopicListInfo).id
            startActivity(HotTopicDetailActivity.createIntent(this@HotTopicListActivity, id))
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.list_divider))
        }
        recycler_view.addItemDecoration(divider)
        // Retry puts the progress view back before refreshing, so the error state does not stay on
        // screen while data reloads.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                progress_content.showProgress()
                presenter.refresh()
            }
        })
    }

    private fun newPresenter(): HotTopicListPresenter = HotTopicListPresenter(this)

    override fun onLoadMoreRequested() {
        presenter.loadData(false)
    }

    override fun showProgress() {
        progress_content?.showProgress()
    }

    override fun showError() {
        progress_content?.showError()
    }

    override fun showEmpty() {
        progress_content?.showEmpty()
    }

    override fun showContent() {
        progress_content?.showContent()
    }

    override fun finishRefresh() {
        refresh_layout?.finishRefresh()
    }

    // With isEnd true the footer shows the end of the list and stops further requests; otherwise
    // the next scroll to the bottom can request more.
    override fun finishLoadMore(isEnd: Boolean) {
        if (isEnd) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    // Replaces every row and is used for a first load or refresh, while appendData below adds a
    // page after the existing rows.
    override fun setData(data: List<HotTopicListInfo>) {
        adapter.setNewData(data)
    }

    override fun appendData(list: List<HotTopicListInfo>) {
        adapter.addData(list)
    }


    companion object {
        private val TAG = HotTopicListActivity::class.java.simpleName
    }
}
