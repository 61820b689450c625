/*
 * Shows the latest contest news headline with its time, and hides the block when there is nothing
 * to show or the request fails. onViewCreated caches views into lateinit fields. loadNews must run
 * after that, because its callbacks write to those fields. As in the comment area, a new request
 * or the view's destruction disposes of the pending subscription. Taps on the check button and on
 * the news card both go to forum tab 0.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.mvp.framework.fragment.BaseMvpFragment
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.example.simulatetrade.utils.DateUtils2
import com.soltetec.newstar.R
import com.soltetec.newstar.active.mvp.GameApiModel
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.GameForumActivity
import com.soltetec.newstar.module.simulateStock.fragment.SimulateStockUtil.disposeSubscription
import com.soltetec.newstar.support.utils.AppUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.NewsData
import com.sina.ggt.sensorsdata.track

/**
 * 竞赛模块 - 游戏快报区域
 */
class GameNewsDelegate : BaseMvpFragment<BasePresenter<*, *>>(), View.OnClickListener {

    private lateinit var clGameNewsContainer: View
    private lateinit var tvNewsTitle: TextView
    private lateinit var tvTime: TextView
    private lateinit var ivGameNewsIcon: ImageView
    private lateinit var clGameNews: ConstraintLayout
    private val apiLazy = lazy { GameApiModel(HttpApiFactory.getStockGameApi()) }
    private val api by apiLazy
    /**
     * Only the most recent news request is kept, so that it can be cancelled.
     */
    private var pendingRequest: HttpErrorSubscriber<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.delegate_game_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        // The check button's listener is set without keeping a reference, because onClick only
        // needs its id.
        view.findViewById<TextView>(R.id.btn_check).setOnClickListener(this)
        clGameNewsContainer = view.findViewById(R.id.cl_game_news_container)
        tvNewsTitle = view.findViewById(R.id.tv_news_title)
        // This id comes from com.soltetec.kepler.R, so the layout must use that module's tv_time.
        tvTime = view.findViewById(com.soltetec.kepler.R.id.tv_time)
        ivGameNewsIcon = view.findViewById(R.id.iv_game_news_icon)
        // The card shares this fragment's listener with the check button, and onClick routes both
        // by id.
        clGameNews = view.findViewById<ConstraintLayout>(R.id.cl_game_news).apply {
            setOnClickListener(this@GameNewsDelegate)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_check, R.id.cl_game_news -> {
                // The tracked title is whatever the title view shows when tapped, so a tap before
                // the load finishes logs the layout's own text.
                track("click_contest_report", "title" to tvNewsTitle.text.toString())
                GameForumActivity.start(context, 0)
            }
        }
    }

    /**
     * 加载游戏快报
     */
    fun loadNews() {
        val searchMap = mutableMapOf<String, String>().apply {
            put("appCode", AppUtils.getPackageName(context))
            // The user type is sent as a string to filter what the user may see.
            put("showPermission", UserHelper.getInstance().userType.toString())
            put("columnCodes", "cgds.dsbb")
            // Only one item is requested, and showNews reads only index 0.
            put("limit", "1")
        }

        disposeSubscription(pendingRequest)
        pendingRequest = api.getGameNews(searchMap)
            .subscribeWith(object : HttpErrorSubscriber<NewsData>() {
                override fun onNext(newsData: NewsData) {
                    // An exception while rendering is caught and printed here, so onError does not
                    // run and the container keeps its previous visibility.
                    try {
                        showNews(newsData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The base error handling runs first, then the block is hidden.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    clGameNewsContainer.visibility = View.GONE
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposeSubscription(pendingRequest)
    }

    private fun showNews(newsData: NewsData) {
        // A null or empty list hides the block. Otherwise it fills in the first item's time and
        // title and then shows the block.
        if (newsData.data.isNullOrEmpty()) {
            clGameNewsContainer.visibility = View.GONE
        } else {
            // showTime is formatted by DateUtils2 before display.
            tvTime.text = DateUtils2.formatTime(newsData.data[0].showTime)
            tvNewsTitle.text = newsData.data[0].title
            clGameNewsContainer.visibility = View.VISIBLE
        }
    }
}
