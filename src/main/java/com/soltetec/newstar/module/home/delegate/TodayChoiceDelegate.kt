/*
 * Shows a vertical list of recommended articles on the home screen: four blank rows appear first,
 * then up to four items from the recommendation API replace them. onViewCreated builds the
 * adapter, the list and its divider. loadRecommendData, which updateBackground also calls,
 * requests the data and hands the result on the main thread to updateRecommendList. Tapping a
 * child view of a row opens that article and records a click event with a one-based rank. The
 * subscription field holds the request in flight, so each new load and each release cancels the
 * previous one.
 */
package com.soltetec.newstar.module.home.delegate

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.core.DelegateHolder
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soltetec.newstar.R
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.home.adapter.TodayChoiceAdapter
import com.soltetec.newstar.module.home.model.RecommendItem as TodayChoice
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.recyclerview.LinearDividerDecoration
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class TodayChoiceDelegate(
    private val activity: FragmentActivity
) : BaseDelegate<DelegateHolder<*, *>>() {

    private lateinit var todayChoiceRecycleView: RecyclerView
    /**
     * Both lateinit fields are set only in initViews, so calling updateBackground or
     * loadRecommendData before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var todayChoiceAdapter: TodayChoiceAdapter
    /**
     * Holds the current recommendation request. Each load replaces it and release clears it.
     */
    private var subscription: Subscription? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.delegate_home_today_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Placeholder rows give the list its height before the network answers. They are replaced
        // wholesale once data arrives.
        todayChoiceAdapter = TodayChoiceAdapter(context).apply {
            setNewData(createPlaceholderItems())
        }

        todayChoiceRecycleView = rootView.findViewById<RecyclerView>(R.id.rv_radio).apply {
            layoutManager = LinearLayoutManager(this@TodayChoiceDelegate.context, RecyclerView.VERTICAL, false)
            adapter = todayChoiceAdapter
        }

        // Adds a divider between rows drawn from a drawable resource, with the divider after the
        // last row turned off.
        todayChoiceRecycleView.addItemDecoration(LinearDividerDecoration(activity, 1).apply {
            setLastVisible(false)
            setDivider(activity.resources.getDrawable(R.drawable.bg_home_today_item_devider))
        })

        todayChoiceAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position indexes adapter.data, which holds only TodayChoice items
                // (placeholders included), so the cast holds.
                val info = (adapter.data[position] as TodayChoice).recommendInfo
                // A row whose newsId is null or empty neither opens an article nor sends a click
                // event.
                if (info.newsId.isNullOrEmpty()) {
                    return
                }
                if (info.isShowColumn == 1 && info.columnBeans != null && info.columnBeans.size > 0) {
                    info.columnBeans[0].code
                }
                // This mutates the RecommendInfo held in the adapter's list, not a copy made here.
                info.sensorType = "article"
                NewsNavigator.openArticle(
                    context,
                    subTitle = "资讯",
                    articleId = info.newsId,
                    id = "",
                    source = "list",
                    position = "main_jrjx"
                )
                // Tracking runs after navigation has started. The rank sent is one-based.
                trackArticleClick(info, position)
            }
        })
    }

    /**
     * Reloads the recommendations and then sets the list background by login state. This needs
     * initViews to have run first.
     */
    fun updateBackground() {
        loadRecommendData()
        if (UserHelper.getInstance().isLogin) {
            todayChoiceRecycleView.setBackgroundColor(Color.parseColor("#EEEEEE"))
        } else {
            todayChoiceRecycleView.setBackgroundColor(Color.parseColor("#F5F6FA"))
        }
    }

    fun release() {
        // Cancels any pending request so a late response cannot update the list. A later
        // loadRecommendData starts a fresh one.
        subscription?.unsubscribe()
        subscription = null
    }

    fun loadRecommendData() {
        // Cancels the previous request so only the latest response rewrites the list.
        subscription?.unsubscribe()
        subscription = HttpApiFactory.getNewStockApi()
            .getExpertRecommendInfo("com.soltetec.kepler", "zxg.syzl", UserHelper.getInstance().userType, 3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultSubscriber<Result<List<RecommendInfo>>>() {
                    override fun onNext(result: Result<List<RecommendInfo>>) {
                        handleResult(result)
                    }

                    private fun handleResult(result: Result<List<RecommendInfo>>) {
                        // take(4) keeps at most four items. With six results, only the first four
                        // show; with two, the list shrinks to two rows and all placeholders go.
                        updateRecommendList(result.data.take(4))
                    }
                }
            )
    }

    // Empty items shown until the recommendations are loaded
    private fun createPlaceholderItems(): List<MultiItemEntity> {
        return listOf(
            TodayChoice(TodayChoiceAdapter.contentType, RecommendInfo()),
            TodayChoice(TodayChoiceAdapter.contentType, RecommendInfo()),
            TodayChoice(TodayChoiceAdapter.contentType, RecommendInfo()),
            TodayChoice(TodayChoiceAdapter.contentType, RecommendInfo())
        )
    }

    /**
     * Wraps each RecommendInfo in a TodayChoice of contentType and swaps in the new list, so the
     * rows always equal the result count.
     */
    private fun updateRecommendList(result: List<RecommendInfo>) {
        val list = ArrayList<MultiItemEntity>()
        for (recommendInfo in result) {
            list.add(TodayChoice(TodayChoiceAdapter.contentType, recommendInfo))
        }
        todayChoiceAdapter.setNewData(list)
    }

    /**
     * Sends a NativeAppClick event with the author id, news id, title and rank. For example,
     * position 0 is sent as rank "1".
     */
    private fun trackArticleClick(info: RecommendInfo, position: Int) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_main_jrjx_article")
            .withParam("publisher_id", info.author.id)
            .withParam("news_id", info.newsId)
            .withParam("title", info.title)
            .withParam("rank", (position + 1).toString())
            .track()
    }
}
