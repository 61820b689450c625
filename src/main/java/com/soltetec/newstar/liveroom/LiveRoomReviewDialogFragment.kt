/*
 * Shows a dialog with a transparent window background that lists recommended videos for one live
 * room period, and opens the matching live room when a list item's child view is clicked.
 * onViewCreated reads the period number from the arguments, builds the adapter and click listener,
 * and then requests the videos with a fixed argument of 100. Results arrive on the main thread and
 * replace the adapter's data. A single subscription field is cancelled before each new request and
 * again on pause.
 */
package com.soltetec.newstar.liveroom

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.liveroom.adapter.LiveRoomReviewAdapter
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.sina.ggt.httpprovider.data.RecommendVideoInfo
import com.sina.ggt.httpprovider.data.Result
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 直播间回看弹出层
 */
class LiveRoomReviewDialogFragment : DialogFragment() {

    companion object {

        /**
         * Stores the period number under "period_no"; a null period is stored as-is and read back
         * as null in onViewCreated.
         */
        fun newInstance(periodNo: String?): LiveRoomReviewDialogFragment {
            val fragment = LiveRoomReviewDialogFragment()
            val bundle = Bundle()
            bundle.putString("period_no", periodNo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: LiveRoomReviewAdapter
    private var subscription: Subscription? = null
    private var periodNo: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a transparent window background, only the inflated layout draws the dialog's
        // visible background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_live_room_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before loadRecommendVideos, which passes it straight to the request.
        periodNo = arguments?.getString("period_no")
        setupAdapter()
        loadRecommendVideos()
    }

    private fun setupAdapter() {
        adapter = LiveRoomReviewAdapter()
        // requireView succeeds here because setupAdapter is only called from onViewCreated, after
        // the view exists.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.review_list)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the adapter's current data, which holds the RecommendVideoInfo
                // items set in onNext. The room opens with source "other" and the clicked video's
                // room and period numbers.
                val recommendVideoInfo = adapter.data[position] as RecommendVideoInfo
                context?.let {
                    it.startActivity(PopularLiveRoomActivity
                            .newIntent(context!!, "other", recommendVideoInfo.roomNo, recommendVideoInfo.periodNo))
                }
            }
        })
    }

    private fun loadRecommendVideos() {
        // Drops any earlier request that is still running, so only the latest response can write
        // to the adapter.
        cancelSubscription(subscription)
        subscription = LiveRoomApis
                .getLiveRoomApi()
                .getRecommendVideos(100, periodNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseNetSubscriber<Result<List<RecommendVideoInfo>>>() {
                    override fun onNext(result: Result<List<RecommendVideoInfo>>) {
                        // A null or empty list leaves whatever the adapter already shows, rather
                        // than clearing it.
                        if (result.data != null && result.data.isNotEmpty()) {
                            adapter.setNewData(result.data)
                        }
                    }
                })
    }

    private fun cancelSubscription(subscription: Subscription?) {
        // Null and already-unsubscribed subscriptions are skipped, so repeated calls do nothing
        // extra.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onPause() {
        super.onPause()
        // A response that arrives after pausing never updates the list. The request runs again
        // only when the view is created again.
        cancelSubscription(subscription)
    }
}
