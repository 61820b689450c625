/*
 * Base fragment for a headline news list whose adapter comes from a subclass and whose presenter
 * is built from createNewsModel. onCreateView reads the limit flag, code and name from the
 * arguments. onViewCreated wires up pull-to-refresh, the recycler with its scroll-driven
 * load-more, the presenter's code and the progress retry. The presenter loads news and calls back
 * the public show, setNews, appendNews and animation methods. The loading flag blocks repeat
 * load-more requests and is only cleared by hideLoadingAnim. When hasLimit is set, appended news
 * stops at 20 items.
 */
package com.soltetec.newstar.module.headline.ushk

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.domain.DomainUtil
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.news.NewsProvider
import com.soltetec.newstar.module.news.StockNewsProvider
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.httpprovider.data.StockNews
import kotlinx.android.synthetic.main.fragment_base_headline.*

abstract class BaseHeadlineFragment : NBLazyFragment<HeadlinePresenter>(), HeadlineNewsAdapter.HeadlineItemClickListener {

    // When true, the list is capped: appendNews adds no more than 20 news, and scrolling stops
    // requesting pages.
    private var hasLimit: Boolean = false
    private var code: String? = null
    private var name: String? = null
    private var newsAdapter: HeadlineNewsAdapter? = null
    // This is set when loadMore is requested and cleared only in resetLoading, which
    // hideLoadingAnim calls. If that call never comes, no further pages are requested.
    private var loading: Boolean = false


    override fun createPresenter(): HeadlinePresenter = buildPresenter()

    fun isHasLimit(): Boolean = hasLimit

    abstract fun createAdapter(): HeadlineNewsAdapter?

    open fun createNewsModel(): NewsProvider = StockNewsProvider()

    open fun buildPresenter() = HeadlinePresenter(createNewsModel(), this)

    abstract fun onTabSelected(position: Int)

    override fun onFooterClick() {}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments are read here, before onViewCreated uses code and setupRecycler uses
        // hasLimit.
        arguments?.let {
            hasLimit = it.getBoolean(KEY_HAS_LIMIT)
            code = it.getString(KEY_CODE)
            name = it.getString(KEY_NAME)
        }
        return inflater.inflate(R.layout.fragment_base_headline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setRefreshHeader(RefreshLottieHeader(activity!!, "BaseHeadlineFragment"))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A pull refresh calls fetchNews with true, while first visibility and retry call
                // it with false.
                presenter.fetchNews(true)
            }
        })
        setupRecycler()
        presenter.setCode(code)
        setupProgressClick()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        presenter.fetchNews(false)
    }

    private fun setupRecycler() {
        rv.layoutManager = LinearLayoutManager(activity!!)
        newsAdapter = createAdapter()
        newsAdapter?.setItemClickListener(this)
        newsAdapter?.setHasLimit(hasLimit)
        rv.adapter = newsAdapter
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A load is considered only when the list is idle, not empty and no request is
                // already pending.
                val adapter = rv?.adapter ?: return
                if (loading) return
                if (adapter.itemCount <= 0 || newState != RecyclerView.SCROLL_STATE_IDLE)
                    return

                // With a limit set, no more loads are requested once the adapter reports 21 or
                // more items.
                if (isHasLimit() && adapter.itemCount >= 21) return
                val lm = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
                // For example, with 30 items and the last visible position at 28, the difference
                // is 2 and a load starts; at position 27 it is 3 and nothing happens.
                if (adapter.itemCount - lastVisibleItemPosition <= 2) {
                    presenter.loadMore()
                    loading = true
                }
            }
        })
    }

    fun showError() {
        pc?.showError()
    }

    fun showEmpty() {
        pc?.showEmpty()
    }

    fun refreshAdapter() {
        newsAdapter?.refresh()
    }

    fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    fun showContentView() {
        pc?.showContent()
    }

    fun showLoadingView() {
        pc?.showProgress()
    }


    fun setNews(news: List<StockNews>?) {
        // A null list leaves the adapter and the scroll position unchanged.
        news?.let {
            newsAdapter?.setNews(it)
            rv?.scrollToPosition(0)
        }
    }

    fun showLoadingAnim() {
        // The footer is looked up by id inside the recycler, so nothing happens while that footer
        // view is not attached.
        val ivRefreshFoot = getRefreshFoot() ?: return
        ivRefreshFoot.visibility = View.VISIBLE
        ivRefreshFoot.setImageResource(R.drawable.anim_loading)
        val animationDrawable = ivRefreshFoot.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    fun hideLoadingAnim() {
        // The loading flag is cleared before the footer lookup, so it resets even when the footer
        // is missing.
        resetLoading()
        val ivRefreshFoot = getRefreshFoot() ?: return
        val animationDrawable = ivRefreshFoot.drawable
        if (animationDrawable is AnimationDrawable && animationDrawable.isRunning) {
            animationDrawable.stop()
        }
        ivRefreshFoot.visibility = View.INVISIBLE
    }

    // A null list or a missing adapter makes this a no-op.
    fun appendNews(list: List<StockNews>?) {

        val adapter = newsAdapter ?: return
        if (list == null) return
        //加载更多
        if (!hasLimit) {//如果不是显示一部分，则全部展示
            adapter.addNews(list)
            return
        }
        // The space left is 20 minus the current count. For example, with 15 news and 8 new items,
        // 5 fit, so a copy of the first 5 is added. At 20 or more, the list is dropped.
        if (adapter.getNews().size < 20) {
            val position = 20 - adapter.getNews().size
            if (list.size <= position) {
                adapter.addNews(list)
            } else {
                val moreData = ArrayList(list.subList(0, position))
                adapter.addNews(moreData)
            }
        }
    }

    private fun getRefreshFoot(): ImageView? {
        return rv?.findViewById<ImageView>(R.id.iv_refresh_foot)
    }

    private fun resetLoading() {
        loading = false
    }

    private fun setupProgressClick() {
        pc?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetryClick() {
                presenter.fetchNews(false)
            }
        })
    }

    override fun onNewsClick(news: StockNews, newsType: String) {
        val trackerPara = HashMap<String, String>()
        trackerPara.put("news_id", news.newsId)

        // 跳转详情
        val url = String.format(DomainUtil.getPageDomain(PageType.RECOMMEND_US_HK_ARTICLE), newsType, news.attribute.url)
        trackerPara.put("url", url)
        trackerPara.put("title", news.title)
        trackerPara.put("type", "zixun")
        // "usstock" maps to one source label, and any other newsType gets the other label.
        if (newsType == "usstock") {
            trackerPara.put("source", "headline_meigu")
        } else {
            trackerPara.put("source", "headline_ganggu")
        }
        startActivity(WebViewIntents.usHkArticleIntent(activity, "资讯", newsType, news.attribute.url, trackerPara))
    }

    fun hideNoMore() {
        val llContainer = getNoMoreContainer() ?: return
        // INVISIBLE hides the container but keeps its space in the layout.
        llContainer.visibility = View.INVISIBLE
    }

    fun showNoMore() {
        val llContainer = getNoMoreContainer() ?: return
        llContainer.visibility = View.VISIBLE
    }

    private fun getNoMoreContainer(): LinearLayout? {
        return rv?.findViewById<LinearLayout>(R.id.ll_no_more_container)
    }

    // These are the argument keys read in onCreateView.
    companion object {
        const val KEY_HAS_LIMIT = "key_has_limit"
        const val KEY_CODE = "key_code"
        const val KEY_NAME = "key_name"
    }
}
