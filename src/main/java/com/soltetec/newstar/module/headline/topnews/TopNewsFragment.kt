/*
 * Shows the headline news feed: a pull-to-refresh list whose header holds a banner carousel and a
 * column strip, driven by a TopNewsPresenter that answers through the view callbacks. Loading
 * starts the first time the fragment becomes visible, and runs again on pull-to-refresh or a tap
 * on the error page. Results arrive in onBannersLoaded, onColumnLoaded and onNewsLoaded, and
 * paging runs from onLoadMoreRequested to the presenter and back to onLoadMoreComplete or
 * onLoadMoreEnd. The list adapter, banner adapter and header binding are created once in
 * setupAdapter and kept in nullable fields that the callbacks read. Clicks on items open article,
 * topic, video or section screens, and an opened column entry is remembered so its hit count
 * updates when the user comes back.
 */
package com.soltetec.newstar.module.headline.topnews

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.databinding.TopNewsBannerViewBinding
import com.soltetec.newstar.databinding.TopNewsFragmentBinding
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.section.SectionDetailActivity
import com.soltetec.newstar.module.headline.topnews.adapter.TopNewsBannerAdapter
import com.soltetec.newstar.module.headline.topnews.adapter.TopNewsMultiTypeAdapter
import com.soltetec.newstar.module.headline.topnews.view.TopNewsColumnView
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.feed.WechatShareRepository
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.BannerHandler
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.news.ColumnNewsResDTO
import com.sina.ggt.httpprovider.data.news.TopNews
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity

class TopNewsFragment : BaseMVPViewBindingFragment<TopNewsPresenter, TopNewsFragmentBinding>(),
    BaseQuickAdapter.RequestLoadMoreListener,
    TopNewsContract.TopNewsView,
    TopNewsMultiTypeAdapter.OnNewsActionListener, TopNewsColumnView.TopNewsColumnClickListener {

    /**
     * Built lazily because requireActivity throws before the fragment is attached; finishRefresh
     * is its first user.
     */
    private val helper by lazy {
        ToastHelper.from(
            requireActivity()
        )
    }


    /**
     * Stays null until setupAdapter runs, and every access uses ?., so a callback that comes
     * earlier does nothing.
     */
    private var adapter: TopNewsMultiTypeAdapter? = null
    private var bannerBinding: TopNewsBannerViewBinding? = null
    private var lastNews: TopNews? = null

    private var bannerAdapter: TopNewsBannerAdapter? = null

    /**
     * Set by a column article or video click, then read and cleared in onUserVisible, so each
     * click gives one hit-count update.
     */
    private var columnNews: ColumnNewsResDTO? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The progress view stays until a data callback calls showContent.
        binding.progressContent.showProgress()
        setupRefresh()
        setupAdapter()

    }

    /**
     * Share type for handleAdClick. It starts at 14, the same value the fallback ad branch uses,
     * and a native ad's guideContent overwrites it.
     */
    private var newsType: Int = 14

    private fun setupAdapter() {
        adapter = TopNewsMultiTypeAdapter(this)
        adapter?.setLoadMoreView(LoadMoreFootView())
        adapter?.setEnableLoadMore(true)

        binding.progressContent.setEmptyText("暂无内容")
        // The header is added before paging is wired and the adapter is attached, so it sits above
        // the news items.
        addBannerHeader()
        binding.run {
            // Lets the adapter turn off load-more when its items don't fill the RecyclerView.
            adapter?.disableLoadMoreIfNotFullPage(recyclerView)
            adapter?.setOnLoadMoreListener(this@TopNewsFragment, recyclerView)
            recyclerView.adapter = adapter
        }
    }

    private fun addBannerHeader() {
        // Inflated with a null parent because the adapter's header container becomes its parent.
        val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.news_header_swiper, null)
        adapter?.addHeaderView(headerView)
        val headerBinding = TopNewsBannerViewBinding.bind(headerView)
        bannerAdapter = TopNewsBannerAdapter { item ->
            openBannerDetail(item)
        }
        headerBinding.banner
            .addBannerLifecycleObserver(this)
            .adapter = bannerAdapter
        headerBinding.columnView.setOnNewColumnClickListener(this)
        // Kept so that onBannersLoaded, onColumnLoaded and onUserVisible can reach the header
        // views.
        bannerBinding = headerBinding

    }

    private fun openBannerDetail(item: TopNewsBannerEntity) {
        // Subject banners open topic detail with the source toutiao_banner; every other banner
        // opens as an article with an empty id.
        if (item.isSubject()) {
            NewsNavigator.openTopicDetail(
                requireContext(),
                item.newsId,
                item.subName,
                item.introduction,
                item.subImageUrl,
                "toutiao_banner"
            )
        } else {
            NewsNavigator.openArticle(
                requireContext(),
                subTitle = "资讯",
                articleId = item.newsId,
                id = "",
                source = "banner",
                position = "zixun_zhuanti"
            )
        }
    }

    private fun setupRefresh() {
        withBinding {
            // Paging comes from the adapter's footer, so the refresh layout's own load-more stays
            // off.
            container.setEnableLoadMore(false)
            container.setRefreshHeader(RefreshLottieHeader(activity, "TopNewsFragment"))
            container.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {

                override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {


                    // Unlike loadData, pull-to-refresh calls refreshFromCache instead of refresh
                    // before reloading news and columns.
                    presenter.refreshFromCache()


                    presenter.loadNews()

                    presenter.loadColumns()


                }
            })
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Runs only after a column click has set columnNews; clearing it stops the same item from
        // being counted again on later visibility changes.
        if (columnNews != null) {
            bannerBinding?.columnView?.updateHitCount(columnNews?.newsId)
            columnNews = null
        }

    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Data loads when the fragment is first shown, not in onViewCreated.
        loadData()
    }

    override fun onBannersLoaded(bannerList: List<TopNewsBannerEntity>?) {
        // Any non-null list, even an empty one, replaces the progress view; an empty list then
        // hides the banner area.
        if (bannerList != null) {
            binding.progressContent.showContent()
        }
        bannerBinding?.run {
            if (bannerList?.isNotEmpty() == true) {
                bannerLayout.visible()

                // The height is 44% of the screen width; for example, a 1080 px wide screen gives
                // 475.2, which toInt truncates to 475 px.
                var bannerHeight =
                    resources.displayMetrics.widthPixels * 0.44f

                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        bannerHeight.toInt()
                    )
                bannerLayout.layoutParams = params
                bannerAdapter?.setDatas(bannerList)
                // The indicator is set up again on every non-empty banner load, after the data is
                // set.
                setupIndicator()


            } else {
                bannerLayout.gone()
            }
        }
    }

    private fun setupIndicator() {
        bannerBinding?.run {
            indicator.apply {
                setIndicatorGap(4.dp2px())
                setIndicatorDrawable(
                    R.drawable.sp_banner_normal,
                    R.drawable.sp_banner_selected
                )
                setIndicatorSize(
                    10.dp2px(),
                    3.dp2px(),
                    18.dp2px(),
                    3.dp2px()
                )
                setupWithViewPager(
                    banner.viewPager2
                )
            }
        }


    }

    override fun onColumnLoaded(data: TopNewsColumnEntity?) {
        if (data != null) {
            binding.progressContent.showContent()
        }
        // The column view is made visible even when data is null, and the null is passed on to
        // setNewDatas.
        bannerBinding?.columnView?.run {
            visible()
            setNewDatas(data)
        }
    }

    override fun onNewsLoaded(reset: Boolean, newsList: List<TopNews>) {
        binding.progressContent.showContent()
        // reset replaces the list and records its last item; otherwise the page is appended after
        // the current items.
        if (reset) {
            adapter?.setNewData(newsList)
            lastNews = newsList.last()
        } else {
            adapter?.addData(newsList)
        }
    }

    override fun showRefreshing(refreshing: Boolean) {
        // Only true has an effect: it shows the empty view, and false leaves the current state
        // unchanged.
        if (refreshing) {
            binding.progressContent.showEmpty()
        }
    }

    override fun onLoadMoreEnd() {
        adapter?.loadMoreEnd()
    }

    //出错时点击错误页重新加载
    override fun showError(show: Boolean) {
        if (show) {
            // The retry listener is set each time the error page is shown; a tap shows progress
            // again and reruns the full loadData.
            binding.run {
                progressContent.run {
                    showError()
                    findViewById<AppCompatTextView>(R.id.error_view).click {
                        progressContent.showProgress()
                        loadData()
                    }

                }
            }
        }
    }

    /**
     * Calls news, columns, then refresh, in that order; both first visibility and error retry use
     * it.
     */
    private fun loadData() {
        presenter.loadNews()

        presenter.loadColumns()

        presenter.refresh()


    }

    override fun finishRefresh(success: Boolean, count: Int) {

        // The refresh header stops whatever the outcome.
        binding.container.finishRefresh()
        // Status codes for the toast helper: 1 for success with count <= 0, 2 for success with
        // items, 3 for failure. For example, success with count 5 gives 2, and the initial 1 is
        // always overwritten.
        var status = 1
        if (success) {
            status = if (count <= 0) 1 else 2
        } else {
            status = 3
        }
        helper.showInActivity(requireActivity(), status, count)

    }

    override fun onLoadMoreComplete() {
        adapter?.loadMoreComplete()
    }

    override fun createPresenter(): TopNewsPresenter {
        // Each presenter gets a new TopNewsModel and this fragment as its view.
        return TopNewsPresenter(TopNewsModel(), this)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TopNewsFragmentBinding {
        // attachToParent is false because the fragment framework adds the returned root itself.
        return TopNewsFragmentBinding.inflate(inflater, container, false)
    }



    /**
     * The adapter calls this when the load-more footer is reached, and the presenter later answers
     * through onLoadMoreComplete or onLoadMoreEnd.
     */
    override fun onLoadMoreRequested() {
        presenter.loadMore()
    }

    override fun onNewsClick(item: TopNews) {
        NewsNavigator.openArticle(
            requireContext(),
            subTitle = "资讯",
            articleId = item.newsId,
            id = "",
            source = "list",
            position = "zixun_zhuanti"
        )
    }

    override fun onAdClick(item: TopNews) {

        // An item without ext.newsAD does nothing when clicked.
        if (item.ext != null && item.ext?.newsAD != null) {

            val newsAd = item.ext?.newsAD
            //原生广告
            if (newsAd != null && newsAd.isNative) {
                if (UserHelper.getInstance().hasWechat()) {

                } else {
                    newsType = Integer.valueOf(newsAd.guideContent)
                    handleAdClick(newsType)

                }
            } else if (newsAd != null && newsAd.isOfficial) { //官方资讯

                // Official ads open through BannerHandler with the source banner_headline.
                BannerHandler.openBanner(newsAd, context, "banner_headline")


            } else if (!TextUtils.isEmpty(newsAd?.link)) { //带链接的广告

                // A link ad has its title set to an empty string before it opens.
                newsAd?.title = ""

                BannerHandler.openBanner(newsAd!!, context, "banner_headline")

            } else {

                // Ads that are not native, not official and have no link fall back to share type
                // 14.
                handleAdClick(14)


            }
        }

    }

    private fun handleAdClick(type: Int) {
        val instance = UserHelper.getInstance()
        // Logged-in users share with a last argument of 0. Guests go to password-free login when
        // the online config enables it, or otherwise share with 1.
        if (instance.isLogin) {
            WechatShareRepository.shareNewsWithType(
                activity as NBBaseActivity<*>,
                type, "click_advpic", 0
            )
        } else {
            val isPasswordFreeEnabled =
                OnlineConfigUtils.isPasswordFreeEnabled(NBApplication.getInstance())
            if (isPasswordFreeEnabled) {
                FreeLoginManager.getInstance().loginWithSource(activity, "click_advpic")
            } else {
                WechatShareRepository.shareNewsWithType(
                    activity as NBBaseActivity<*>,
                    type, "click_advpic", 1
                )
            }
        }
    }

    /**
     * List topics open topic detail with the source toutiao_list, unlike the toutiao_banner used
     * by banner subjects.
     */
    override fun onTopicClick(item: TopNews) {
        NewsNavigator.openTopicDetail(
            requireContext(),
            item.newsId,
            item.subName,
            item.introduction,
            item.subImageUrl,
            "toutiao_list"
        )

    }

    override fun onNormalNewsClick(dto: ColumnNewsResDTO?) {
        // Remembered so onUserVisible can update this entry's hit count when the fragment is shown
        // again.
        columnNews = dto
        NewsNavigator.openArticle(
            requireContext(),
            subTitle = "文章",
            articleId = dto?.newsId,
            id = dto?.code,
            source = "banner",
            position = "zixun_zhuanti"
        )
    }

    override fun onVideoNewsClick(dto: ColumnNewsResDTO?) {
        // Same as for articles: onUserVisible updates the hit count for this video later.
        columnNews = dto
        VideoDetailActivity.start(context, dto?.newsId, "")
    }

    override fun onColumnNewsClick(dto: ColumnNewsResDTO?) {
        // Opens the section screen by code and name; unlike article and video clicks, this does
        // not set columnNews, so no hit-count update follows.
        SectionDetailActivity.start(
            requireContext(),
            dto?.code,
            dto?.name,
            "headline_jxcolumn"
        )
    }


    companion object

}
