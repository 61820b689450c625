/*
 * Drives a home-screen card that shows AI examine counts and a horizontally scrolling list of user
 * danmu entries. onViewCreated runs initViews, which binds the lateinit views and points both
 * click targets at AiExamineActivity. pause, resume and the request callbacks touch those views,
 * so they must not run before the view is created. refresh fires two independent Rx requests whose
 * results are applied on the main thread. Each request is held in its own Subscription field and
 * cancelled before it is reissued, and resume cancels both.
 */
package com.soltetec.newstar.module.home.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.mvp.framework.delegate.BaseActivityDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.module.home.adapter.DanmuAdapter
import com.soltetec.newstar.module.home.view.AutoPollRecyclerView
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity
import com.soltetec.newstar.support.widget.ExamNumTextView
import com.soltetec.newstar.support.widget.ExamStockAminView
import com.soltetec.newstar.support.widget.danmu.DanmuInfo
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.UserBarrageListEntity
import com.sina.ggt.httpprovider.data.quote.select.AIExamineInfo
import com.sina.ggt.httpprovider.data.quote.select.StarStock
import com.sina.ggt.httpprovider.data.quote.select.StarStockResult
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HomeExamineDelegate(private val activity: FragmentActivity) : BaseActivityDelegate<Presenter<*, *>>() {
    private lateinit var todayExamine: ExamNumTextView
    private lateinit var historyExamine: TextView
    private lateinit var animateView: ExamStockAminView
    private lateinit var examineActionView: View
    private var danmuContainer: FrameLayout? = null
    private var danmuListView: AutoPollRecyclerView? = null
    private var danmuAdapter: DanmuAdapter? = null
    private var danmuSpaceView: View? = null

    private lateinit var starStock: StarStock
    /**
     * starStockSubscription carries the examine-info request and examineSubscription carries the
     * danmu list request; both stay null until the first refresh.
     */
    private var starStockSubscription: Subscription? = null
    private var examineSubscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_examine, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        danmuContainer = rootView.findViewById<FrameLayout>(R.id.flDanmu)
        danmuSpaceView = rootView.findViewById(R.id.vSpace)
        animateView = rootView.findViewById(R.id.view_examine_animate)
        todayExamine = rootView.findViewById(R.id.tv_today_examine_count)
        historyExamine = rootView.findViewById(R.id.tv_history_examine_count)
        examineActionView = rootView.findViewById(R.id.sl_examine_action)

        rootView.findViewById<RelativeLayout>(R.id.sl_ai_container).setOnClickListener {
            // context is nullable here, and when it is null the click does nothing; both click
            // targets launch the same screen with the source tag main_card.
            context?.apply {
                startActivity(AiExamineActivity.createIntent(context, "main_card"))
            }
        }
        examineActionView.setOnClickListener {
            context?.apply {
                startActivity(AiExamineActivity.createIntent(context, "main_card"))
            }
        }

        danmuListView = rootView.findViewById(R.id.rvDanMuList)
        // Horizontal and not reversed, so entries are laid out in a single scrolling row.
        danmuListView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        danmuAdapter = DanmuAdapter()
        danmuListView?.adapter = danmuAdapter

    }

    /**
     * Starts the danmu scroll and the examine animation, then refreshes both data sets; resume
     * stops both and cancels both in-flight requests.
     */
    fun pause() {
        danmuListView?.start()
        animateView.startAnimation()
        refresh()
    }

    fun resume() {
        animateView.stopAnimation()
        cancelSubscription(starStockSubscription)
        cancelSubscription(examineSubscription)
        danmuListView?.stop()
    }

    fun refresh() {
        requestExamineInfo()
        requestDanmuList()
    }

    private fun requestDanmuList() {
        // Cancelling first keeps at most one danmu request alive, so a slower earlier response
        // cannot overwrite a newer one.
        cancelSubscription(examineSubscription)
        examineSubscription = HttpApiFactory.getSilverBusinessApi().danMuUserList
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<ArrayList<UserBarrageListEntity>>>() {
                override fun onNext(result: Result<ArrayList<UserBarrageListEntity>>?) {
                    // A null result, or one whose isNewSuccess is not true, is ignored, and the
                    // list stays as it was.
                    if (result?.isNewSuccess == true) {
                        dispatchDanmuList(result.result)
                    }
                }
            })
    }

    private fun dispatchDanmuList(list: ArrayList<UserBarrageListEntity>) {
        // Each entry is copied field by field into a DanmuInfo. For example, three entries become
        // a three-item list, which is handed to the adapter before scrolling restarts. An empty
        // list changes no visibility and leaves the adapter untouched.
        list.map {
            DanmuInfo(it.headImg, it.nickname, it.stockName)
        }.toMutableList().apply {
            if (isNotEmpty()) {
                danmuContainer?.visible()
                danmuListView?.visible()
                // The spacer is hidden only once there are entries to show.
                danmuSpaceView?.gone()
                danmuAdapter?.setDanmuList(this)
                danmuListView?.start()
            }
        }
    }

    private fun requestExamineInfo() {
        // Follows the same cancel-before-reissue rule as the danmu request, using its own
        // subscription field.
        cancelSubscription(starStockSubscription)
        starStockSubscription = HttpApiFactory.getGodEyeApi().getAIStarStock("A")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<StarStockResult>() {
                override fun onNext(result: StarStockResult) {
                    dispatchExamineInfo(result.result)
                }
            })

    }

    private fun dispatchExamineInfo(info: AIExamineInfo) {
        // today is converted to a string for the counter view, while total is set as text
        // directly.
        todayExamine.setNumber(info.today.toString())
        historyExamine.text = info.total
        starStock = info.star[0]
    }

    private fun cancelSubscription(subscription: Subscription?) {
        // Null and already-unsubscribed subscriptions are skipped, so when resume and a later
        // request both cancel the same field, it is unsubscribed at most once.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

}
