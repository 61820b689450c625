/*
 * Shows the first page of a topic's related news. onViewCreated wires the list and the
 * ProgressContent, then load requests page 1 of PAGE_SIZE items for the topic id in the arguments
 * and switches the ProgressContent between progress, content, empty and error. Tapping the error
 * state calls load again, and onDestroyView cancels any request still running so no callback
 * reaches a destroyed view.
 */
package com.soltetec.newstar.module.quote.hottopic.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicDetailNewsInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.hottopic.HotTopicApi
import com.soltetec.newstar.module.quote.hottopic.adapter.HotTopicNewsListAdapter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The 相关新闻 tab of a topic's detail page.
 */
class HotTopicNewsListFragment : Fragment(R.layout.fragment_hot_topic_detail_tab) {

    /**
     * Created with the fragment, so it outlives a destroyed view and is attached again to the next
     * RecyclerView.
     */
    private val adapter = HotTopicNewsListAdapter()
    private var subscription: Subscription? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val progress = view.findViewById<ProgressContent>(R.id.progress_content)
        progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                load(progress)
            }
        })
        load(progress)
    }

    private fun load(progress: ProgressContent) {
        // Without a topic id nothing is requested, and the progress view keeps its current state.
        val topicId = arguments?.getString(KEY_TOPIC_ID) ?: return
        progress.showProgress()
        // Cancels a previous request so that a retry tap cannot let an older reply overwrite a
        // newer one.
        subscription?.unsubscribe()
        subscription = RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).create(HotTopicApi::class.java)
            .getTopicNews(topicId, 1, HotTopicApi.PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<HotTopicDetailNewsInfo>>>() {
                override fun onNext(result: Result<List<HotTopicDetailNewsInfo>>?) {
                    // A null result or null data counts as an empty list and shows the empty
                    // state.
                    val list = result?.data ?: emptyList()
                    adapter.setNewData(list)
                    if (list.isEmpty()) progress.showEmpty() else progress.showContent()
                }

                override fun onError(e: ApiException) {
                    // Runs the base subscriber's onError first; the error state shown next offers
                    // the retry tap.
                    super.onError(e)
                    progress.showError()
                }
            })
    }

    override fun onDestroyView() {
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TOPIC_ID = "topic_id_key"

        fun newInstance(topicId: String): HotTopicNewsListFragment = HotTopicNewsListFragment().apply {
            arguments = Bundle().apply { putString(KEY_TOPIC_ID, topicId) }
        }
    }
}
