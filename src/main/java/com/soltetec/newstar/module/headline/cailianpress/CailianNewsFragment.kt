/*
 * Shows a news list that can be refreshed and paged, with a swipeable banner header for pinned
 * items. Arguments fill requestCode and source, and requestCode goes with every presenter load
 * call. The first time the page becomes visible, the initial load starts. After that,
 * pull-to-refresh calls reloadLatest, and the adapter's load-more footer calls loadMore. The
 * presenter answers through the View2 callbacks, which fill the list and banner, end paging or
 * show errors. Tapping an article opens it and records the item. When the page becomes visible
 * again, that item's hit count is raised by one in both the list and the banner.
 */
package com.soltetec.newstar.module.headline.cailianpress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.bundle.BundleUtils
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.databinding.CailianNewsFragmentBinding
import com.soltetec.newstar.databinding.TopNewsBannerViewBinding
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.topnews.adapter.TopNewsBannerAdapter
import com.soltetec.newstar.module.headline.cailianpress.adapter.CailianNewsAdapter
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.news.SubjectNews
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity
import com.sina.ggt.httpprovider.data.news.TopNewsLabel

class CailianNewsFragment :
    BaseMVPViewBindingFragment<CailianNewsPresenter, CailianNewsFragmentBinding>(),
    BaseQuickAdapter.RequestLoadMoreListener,
    CailianNewsContract.View2 {

    /**
     * Lazy, so requireActivity is first called when an error is shown, which is after the fragment
     * is attached.
     */
    private val activityHelper by lazy { ToastHelper.from(requireActivity()) }

    /**
     * Filled from the "requestCode" argument in onCreate and passed unchanged to loadLatest,
     * reloadLatest and loadMore.
     */
    private var requestCode: String = ""
    /**
     * Used as the "<source>_tab" position value when opening articles from the list or the banner.
     */
    private var source: String = "other"
    /**
     * Stays null until setupHeaderBanner runs; renderTopNews returns early while it is null.
     */
    private var headerBinding: TopNewsBannerViewBinding? = null
    private var bannerAdapter: TopNewsBannerAdapter? = null
    private var adapter: CailianNewsAdapter? = null

    /** 待处理的点击事件：记录点击时的新闻，等待页面可见时执行阅读数+1操作 */
    private var pendingHitNews: SubjectNews? = null
    private var latestNews: SubjectNews? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CailianNewsFragmentBinding {
        return CailianNewsFragmentBinding.inflate(LayoutInflater.from(requireContext()), container, false)
    }

    override fun createPresenter(): CailianNewsPresenter {
        return CailianNewsPresenter(CailianNewsModel(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave an empty code rather than null.
        requestCode = arguments?.getString("requestCode") ?: ""
        source = arguments?.getString("source") ?: "other"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressContent.setEmptyText("暂无内容")
        setupViews()
        initReserved()
    }

    private fun initReserved() {
    }

    /**
     * 设置各个视图View
     */
    private fun setupViews() {
        setupRefreshLayout()
        setupRecyclerView()
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        // The click's second argument is ignored. pendingHitNews is set before navigating, so
        // onUserVisible can match the item by newsId when the user returns.
        adapter = CailianNewsAdapter { news, _ ->
            pendingHitNews = news
            onNewsClick(news)
        }
        adapter?.setLoadMoreView(LoadMoreFootView())
        adapter?.setEnableLoadMore(true)
        // The header must be added before the full-page check below, because the adapter counts it
        // among the visible rows.
        setupHeaderBanner()
        // Turns off load-more when the first page does not fill the RecyclerView, so a short list
        // does not fire loadMore at once.
        adapter?.disableLoadMoreIfNotFullPage(binding.recyclerView)
        adapter?.setOnLoadMoreListener(this, binding.recyclerView)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 列表点击：打开文章
     */
    private fun onNewsClick(news: SubjectNews?) {
        // If news is null, articleId is null and isFlash is false; isFlash is true only when the
        // item's attributes report a flash item.
        NewsNavigator.openArticle(
            context = requireContext(),
            subTitle = "资讯",
            articleId = news?.newsId,
            id = "",
            isFlash = news?.attributes?.isFlashNews() == true,
            source = "list",
            position = "${source}_tab",
        )
    }

    /** 初始化顶部banner */
    private fun setupHeaderBanner() {
        // Inflated with no parent, so the root's layout params are not applied; renderTopNews sets
        // the banner layout's LinearLayout params itself.
        val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.news_header_swiper, null)
        adapter?.addHeaderView(headerView)
        headerBinding = TopNewsBannerViewBinding.bind(headerView)
        bannerAdapter = TopNewsBannerAdapter { entity ->
            if (entity.isSubject()) {
                NewsNavigator.openTopicDetail(
                    context = requireContext(),
                    id = entity.newsId,
                    title = entity.subName,
                    summary = entity.introduction,
                    imageUrl = entity.subImageUrl
                )
            } else {
                // A bare SubjectNews holding only newsId is enough here, because onUserVisible
                // matches list rows and banner items only by newsId.
                val news = SubjectNews().apply { newsId = entity.newsId }
                pendingHitNews = news
                NewsNavigator.openArticle(
                    context = requireContext(),
                    subTitle = "资讯",
                    articleId = entity.newsId,
                    id = "",
                    isFlash = entity.clsType == "-1",
                    source = "banner",
                    position = "${source}_tab",
                )
            }
        }
        // The adapter is assigned to the banner returned by addBannerLifecycleObserver; if
        // headerBinding is null, nothing is attached.
        headerBinding?.banner?.addBannerLifecycleObserver(this)?.let { banner ->
            banner.adapter = bannerAdapter
        }
    }

    /**
     * 配置刷新组件
     */
    private fun setupRefreshLayout() {
        withBinding {
            container.apply {
                // The refresh layout's own load-more is turned off; paging goes only through the
                // adapter's load-more footer.
                setEnableLoadMore(false)
                setRefreshHeader(RefreshLottieHeader(activity, "CailianNewsFragment"))
                setOnRefreshListener {
                    presenter.reloadLatest(requestCode)
                }
            }
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Starting the first load here, not in onViewCreated, defers the network request until the
        // tab is first shown.
        binding.progressContent.showProgress()
        presenter.loadLatest(requestCode)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // 当页面可见时，处理待执行的阅读数+1操作
        pendingHitNews?.let { pendingNews ->
            var hasUpdateFooter = false
            var position = -1
            adapter?.data?.forEachIndexed { index, news ->
                if (news.newsId == pendingNews.newsId) {
                    news.hitCount = news.hitCount.longOrZero() + 1
                    hasUpdateFooter = true
                    // The header count is added because adapter positions include header views but
                    // data indexes do not.
                    position = index + (adapter?.headerLayoutCount.intOrZero())
                }
            }
            if (hasUpdateFooter && position != -1) {
                adapter?.notifyItemChanged(position)
            }
            bannerAdapter?.incrementHitCount(pendingNews.newsId)
            pendingHitNews = null
        }
    }

    override fun finishLoadMore() {
        adapter?.loadMoreComplete()
    }

    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressContent.showEmpty()
        }
    }

    override fun onRequestError(isRefresh: Boolean, errorCode: Int) {
        // Ends a pull-to-refresh animation that may still be running, whichever request failed.
        binding.container.finishRefresh()
        // A refresh with errorCode 0 or less gives action 1, a refresh with a positive code gives
        // 2, and a failed load-more gives 3. For example, a refresh that fails with code 500 gives
        // 2.
        val action = if (isRefresh) {
            if (errorCode <= 0) 1 else 2
        } else {
            3
        }
        activityHelper.showInActivity(requireActivity(), action, errorCode)
    }

    override fun onNoMoreData() {
        // Shows the end footer, which stops further onLoadMoreRequested calls until new data is
        // set.
        adapter?.loadMoreEnd()
    }

    override fun renderNewsList(isRefresh: Boolean, newsList: MutableList<SubjectNews>) {
        binding.progressContent.showContent()
        if (isRefresh) {
            // Only on refresh, each item with topStatus 1 gets a "置顶" label inserted at index 0,
            // and a null label list is created first. The label is added only if the existing list
            // casts to MutableList; items are changed in place and kept in their original order.
            val list = newsList.mapTo(mutableListOf()) {
                if (it.topStatus == 1) {
                    if (it.labels == null) {
                        it.labels = mutableListOf()
                    }
                    (it.labels as? MutableList<TopNewsLabel>)?.add(0, TopNewsLabel(name = "置顶"))
                }
                it
            }
            adapter?.setNewData(list.toMutableList())
        } else {
            // Load-more pages are appended as received, with no pinned label added.
            adapter?.addData(newsList)
        }
    }

    override fun setLatestNews(latestNews: SubjectNews) {
        this.latestNews = latestNews
    }

    override fun onLoadMoreRequested() {
        presenter.loadMore(requestCode)
    }

    override fun showErrorView(show: Boolean) {
        if (show) {
            val loadingView = binding.progressContent
            loadingView.showError()
            // Each call sets the retry click again. A retry shows the progress view and reloads
            // the first page with loadLatest.
            loadingView.findViewById<View>(R.id.error_view).click {
                loadingView.showProgress()
                presenter.loadLatest(requestCode)
            }
        }
    }

    override fun renderTopNews(topStatusNewsList: MutableList<SubjectNews>) {
        // Each pinned item is copied into a banner entity flagged isCailianshe, with title as
        // newsTitle and clsType taken from attributes, which may be null.
        val data = topStatusNewsList.map {
            TopNewsBannerEntity(
                isCailianshe = true,
                appImageUrlList = it.appImageUrlList,
                baseHitCount = it.baseHitCount,
                columnCode = it.columnCode,
                dataType = it.dataType,
                description = it.description,
                hitCount = it.hitCount,
                newsId = it.newsId,
                showTime = it.showTime,
                subName = it.subName,
                newsTitle = it.title,
                clsType = it.attributes?.clsType
            )
        }
        val banner = headerBinding ?: return

        if (data.isNotEmpty()) {
            banner.bannerLayout.visible()
            // The banner height is half the screen width, keeping a 2:1 shape; for example, a
            // 1080px-wide screen gives 540px.
            val height = (resources.displayMetrics.widthPixels * 0.5f).toInt()
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
            banner.bannerLayout.layoutParams = params

            bannerAdapter?.setDatas(data)
            if (data.isNotEmpty()) {
                banner.indicator.apply {
                    setIndicatorGap(4.dp2px())
                    setIndicatorDrawable(R.drawable.sp_banner_normal, R.drawable.sp_banner_selected)
                    setIndicatorSize(10.dp2px(), 3.dp2px(), 18.dp2px(), 3.dp2px())
                    // The indicator follows the banner's ViewPager2, so it must be set up after
                    // the banner has its data.
                    setupWithViewPager(banner.banner.viewPager2)
                }
            }
        } else {
            // An empty list hides only the banner layout; the header view stays in the adapter.
            banner.bannerLayout.gone()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /** 创建财联社 Tab 的实例对象 */
        fun newInstance(title: String?, source: String): Fragment {
            // The title is stored as "requestCode", so the tab title is the code sent with every
            // load request.
            return CailianNewsFragment().apply {
                arguments = BundleUtils.bundleOf(
                    "requestCode" to title,
                    "source" to source
                )
            }
        }
    }
}
