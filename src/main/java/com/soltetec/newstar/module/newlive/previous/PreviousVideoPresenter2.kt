/*
 * Presents a paged list of a room's earlier broadcasts in a RecyclerView and reacts to taps and
 * playback events. The view setup builds the adapter and starts the first load. Each load cancels
 * the previous request, fetches one page from the model, sets the load-more state from the raw
 * result size and passes it to showVideos for filtering. Page 1 replaces the list and later pages
 * append to it. Tapping a teacher entry marks it as playing and posts a RoomVideoEvent. EventBus
 * registration lasts from onStart to onStop, so playback events arrive only in that window.
 */
package com.soltetec.newstar.module.newlive.previous

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.nortevio.appframework.LifecyclePresenter
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.im.chat.ApplicationHolder
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.module.newlive.event.RoomVideoEvent
import com.soltetec.newstar.module.newlive.model.PreviousVideoItem
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.NewPreviousVideo
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.event.PlayStateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import rx.Observable
import rx.Subscription

class PreviousVideoPresenter2(view: PreviousVideoView, private val activity: Activity, private val roomId: String, private val periodNo: String, val isTextLive: Boolean, private val recommendAuthor: RecommendAuthor?, private val source: Int, var selectedPeriodNo: String?) : LifecyclePresenter<PreviousVideoPresenter, PreviousVideoView>(PreviousVideoPresenter(), view), BaseQuickAdapter.RequestLoadMoreListener, TeacherPreviousVideoListAdapter.OnItemClickListener {

    /**
     * One-based page index: refresh resets it to 1, each load-more request raises it, and
     * showVideos replaces the list on page 1 but appends on later pages.
     */
    private var page = 1
    private var adapter: TeacherPreviousVideoListAdapter? = null

    /**
     * Teacher entries play in place: the entry is marked as playing, the list is redrawn, and the
     * video is posted tagged with the activity's hash code. Other entries open
     * PopularLiveRoomActivity for this room at the entry's period. Both kinds are then tracked as
     * a click.
     */
    override fun onItemClick(item: PreviousVideoItem) {
        val video = item.video
        if (item.type == PreviousVideoItem.teacherType) {
            selectedPeriodNo = item.video.periodNo
            adapter?.playingPeriodNo = item.video.periodNo
            adapter?.notifyDataSetChanged()
            subscription?.run {
                if (isUnsubscribed) {
                    subscription?.unsubscribe()
                }
            }
            // The list image is copied onto the room video before posting, so receivers get it as
            // the cover; a null roomVideo throws here.
            video.roomVideo!!.coverImage = video.img
            EventBus.getDefault().post(RoomVideoEvent(activity.hashCode(), video.roomVideo, video.title))
        } else {
            activity.startActivity(PopularLiveRoomActivity.newIntent(ApplicationHolder.getContext(), "publisher_wangqi", roomId, video.periodNo))
        }
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("broadcast_video_click_wangqi")
                .withParam("publisher_id", if (recommendAuthor == null) "" else recommendAuthor.id)
                .withParam("room_id", roomId)
                .track()
    }

    /**
     * Any player state change replays the click on the adapter's playing item, which posts its
     * video again; if nothing is marked as playing, nothing happens.
     */
    @Subscribe
    fun onPlayStateEvent(event: PlayStateEvent) {
        val playingItem = adapter?.findPlayingItem()

        playingItem?.run {
            onItemClick(this)
        }
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        val recyclerView = view.getRecyclerView()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Until a tap or a load sets selectedPeriodNo, the constructor's periodNo decides which
        // entry is highlighted.
        adapter = TeacherPreviousVideoListAdapter().apply {
            playingPeriodNo = periodNo
            listener = this@PreviousVideoPresenter2
            setEnableLoadMore(true)
        }
        recyclerView.adapter = adapter

        adapter?.run {
            setOnLoadMoreListener(this@PreviousVideoPresenter2, recyclerView)
            setLoadMoreView(LoadMoreFootView())
        }
        loadVideos()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelRequest()
    }

    fun loadVideos() {
        adapter?.let {
            val roomId = this.roomId ?: return
            // Only the newest request may deliver results, so a slow earlier page cannot overwrite
            // or duplicate a later one.
            cancelRequest()
            requestSubscription = model.loadPreviousVideos(roomId, page)
                    .subscribe(object : ResultSubscriber<List<NewPreviousVideo>>() {
                        override fun onNext(result: List<NewPreviousVideo>?) {
                            // An empty first load over an empty list ends the refresh and the
                            // load-more footer, then shows the loading state and returns.
                            if (result.isNullOrEmpty() && adapter?.itemCount == 0) {
                                view.getRefreshLayout().finishRefresh()
                                adapter?.loadMoreEnd()
                                view.showLoading()
                                return
                            }
                            // Compares the unfiltered server count with the page size. With a page
                            // size of 10, ten results keep load-more open even if filtering later
                            // removes some, while nine end it.
                            if (result != null && result.size >= PreviousVideoPresenter.getPageSize()) {
                                adapter?.loadMoreComplete()
                            } else {
                                adapter?.loadMoreEnd()
                            }
                            showVideos(result!!)
                        }

                        override fun onError(e: ApiException) {
                            view.showError()
                        }
                    })
        }
    }

    fun refresh() {
        // Resetting page to 1 makes the next showVideos replace the list rather than append to it.
        view.showEmpty()
        page = 1
        loadVideos()
    }

    override fun onLoadMoreRequested() {
        page++
        loadVideos()
    }

    private fun showVideos(result: List<NewPreviousVideo>) {
        // Keep entries that have a video; in text-live mode only text-live ones
        Observable.from(result)
                .filter { !StringUtils.isEmpty(it.getVideo()) }
                .filter {
                    if (isTextLive) {
                        it.isTextLive
                    } else {
                        true
                    }
                }
                .filter { isTextLive || it.isVideoLive }
                .toList()
                .subscribe(object : ResultSubscriber<List<NewPreviousVideo>>() {
                    override fun onNext(result: List<NewPreviousVideo>?) {
                        if (!StringUtils.isEmpty(selectedPeriodNo)) {
                            // Reapplied after every load so the highlight follows the last tapped
                            // entry across refreshes and pages.
                            adapter?.playingPeriodNo = "$selectedPeriodNo"
                        }
                        if (page == 1) {
                            view.getRefreshLayout().finishRefresh()
                            adapter?.setNewData(result!!.map { PreviousVideoItem(it, if (isTextLive) PreviousVideoItem.liveType else PreviousVideoItem.teacherType) })
                        } else {
                            adapter?.addData(result!!.map { PreviousVideoItem(it, if (isTextLive) PreviousVideoItem.liveType else PreviousVideoItem.teacherType) })
                        }
                        // Content shows when the filtered page has entries, or when it is empty
                        // but the adapter is null or still holds items. Otherwise the loading
                        // state is shown.
                        if ((result != null && ((result.isEmpty() && (adapter == null || adapter?.itemCount!! > 0)) || result.isNotEmpty()))) {
                            view.showContent()
                        } else {
                            view.showLoading()
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                    }
                })
    }

    private var subscription: Subscription? = null
    private var requestSubscription: Subscription? = null

    /**
     * Runs before every load and on destroy. Clearing the field keeps a second call from touching
     * the finished subscription.
     */
    private fun cancelRequest() {
        requestSubscription?.unsubscribe()
        requestSubscription = null
    }
}
