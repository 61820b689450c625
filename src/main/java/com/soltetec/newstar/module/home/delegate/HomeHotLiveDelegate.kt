package com.soltetec.newstar.module.home.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.home.adapter.HotLiveAdapter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.HotLiveUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.live.HomeHotLive
import com.sina.ggt.httpprovider.live.LiveApiFactory
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomeHotLiveDelegate(private val activity: FragmentActivity) : ViewDelegate<Presenter<*, *>>() {

    private lateinit var stockRecycleView: RecyclerView
    private lateinit var llHotLive: View
    private lateinit var adapter: HotLiveAdapter

    private var hotLiveSubscription: Subscription? = null
    private var timerSubscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_hot_live, container, false)
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        initViews()
        startRefreshTimer()
    }

    private fun initViews() {
        stockRecycleView = rootView.findViewById(R.id.rv_hot_live)
        llHotLive = rootView.findViewById(R.id.ll_hot_live)
        adapter = HotLiveAdapter()

        stockRecycleView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Three empty items fill the list until the first response arrives.
        adapter.setData(listOf(HomeHotLive(), HomeHotLive(), HomeHotLive()), true)
        stockRecycleView.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, _, i ->
            val item = adapter.data[i] as HomeHotLive
            // Text lives with a teacherNo open the publisher page. Otherwise the room opens only
            // when roomNo is present, but the click is tracked either way.
            if (item.isTextLive && StringUtils.isNotEmpty(item.teacherNo)) {
                PublisherHomeActivity.LAUNCHER.startWithSource(context, item.teacherNo!!,
                    "interactive", "main_icon")
            } else {
                item.roomNo?.let {
                    context.startActivity(PopularLiveRoomActivity.newIntent(context, "main_broadcast_card", it, item.periodNo
                        ?: ""))
                }
            }
            //埋点
            trackClick(item)
        }
    }

    /**
     * Both subscriptions must be released here, or the timer keeps firing and updating views after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        unsubscribe(timerSubscription)
        unsubscribe(hotLiveSubscription)
    }

    /**
     * Stops the refresh timer while the page is out of sight; onResume starts it again.
     */
    fun onPause() {
        unsubscribe(timerSubscription)
    }

    fun onResume() {
        if (timerSubscription?.isUnsubscribed == true) {
            startRefreshTimer()
        }
    }

    /**
     * 开启刷新定时器，每5分钟刷新一次
     */
    fun startRefreshTimer() {
        unsubscribe(timerSubscription)
        // The interval starts at 0, so the first request runs immediately and then every 5
        // minutes. The old timer is cancelled first so repeated calls never leave two timers
        // running.
        timerSubscription = Observable.interval(0, 5, TimeUnit.MINUTES).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Long>() {

                override fun onNext(t: Long?) {
                    requestHotLive()
                }
            })
    }

    /**
     * A null or already unsubscribed subscription is ignored.
     */
    fun unsubscribe(s: Subscription?) {
        if (s != null && !s.isUnsubscribed) {
            s.unsubscribe()
        }
    }

    private fun requestHotLive() {
        // Cancels any request still pending so an older response cannot overwrite a newer one.
        unsubscribe(hotLiveSubscription)
        hotLiveSubscription = LiveApiFactory.getLiveApi().getHomeHotLive(NBApplication.getInstance().appDeviceId, DeviceUtils.getDeviceId().toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<HomeHotLive>>>() {

                override fun onNext(result: Result<List<HomeHotLive>>) {
                    val hotLiveList = result.data
                    //只保留四条数据
                    if (hotLiveList != null && !hotLiveList.isEmpty()) {
                        // Shows at most four items, e.g. six returned gives the first four.
                        hotLiveList.take(4).let {
                            adapter.setData(it, false)
                            llHotLive.visibility = View.VISIBLE
                        }
                    } else {
                        // A null or empty list hides the whole section, and so does an error
                        // below.
                        llHotLive.visibility = View.GONE
                    }
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    llHotLive.visibility = View.GONE
                }
            })
    }

    private fun trackClick(item: HomeHotLive) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_broadcast_card")
            .withParam("position", "main")
            .withParam("status", HotLiveUtils.getLiveType(item))
            .withParam("type", HotLiveUtils.getLiveMediaType(item))
            .withParam("publisher_id", item.teacherNo)
            .withParam("code", item.periodNo)
            .withParam("room_id", item.roomNo)
            .track()
    }
}
