/*
 * Shows a horizontal row of hot columns above a tab strip and pager of labels. Both are requested
 * through the presenter on first visibility, on pull-to-refresh and on retry, and the results come
 * back through the View callbacks. The stocks found in the columns are handed to
 * visibilityTracker, which is told to unsubscribe when the fragment becomes invisible and to
 * resubscribeLast when it is visible again. StockItem events from EventBus are copied into the
 * matching stocks, and the column row is then redrawn. The page selection state (currentPage,
 * selectedLabel) decides whether a label reload refreshes the open page or resets to the first
 * tab.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.soltetec.newstar.base.support.util.RapidClickGuard
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.databinding.FragmentMatterMainBinding
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.concern.seachsubject.SubjectSearchActivity
import com.soltetec.newstar.module.headline.concern.subject.SubjectFragment
import com.soltetec.newstar.module.headline.publisher.model.MomentMultipleItem
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity
import com.soltetec.newstar.support.openStockDetail
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.KeyValueItem
import com.sina.ggt.httpprovider.data.NewsInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.onPageChangeListener

class MatterMainFragment : BaseMVPViewBindingFragment<AllSubjectPresenter, FragmentMatterMainBinding>(),
    ProgressContent.ProgressItemClickListener, MainNewsColumnAdapter.ColumnActionListener,
    MatterMainContract.View, OnRefreshListener {
    companion object {
        fun newInstance(): MatterMainFragment {
            return MatterMainFragment()
        }
    }

    /**
     * Index of the pager page last selected; showLabels checks it against the new label count.
     */
    private var currentPage: Int = 0
    /**
     * Items last passed to loadStocks; onStockEvent walks this list to find the stocks to update.
     */
    private var newsList: List<NewsInfo>? = null
    private val pagerAdapter: SubjectPagerAdapter by lazy {
        SubjectPagerAdapter(childFragmentManager)
    }
    private val visibilityTracker: StockSubscriptionManager by lazy {
        StockSubscriptionManager()
    }
    /**
     * Built on first use in initRecyclerView, starting with the presenter's placeholderNews items
     * until showColumns replaces them through setNewData.
     */
    private val columnAdapter: MainNewsColumnAdapter by lazy {
        MainNewsColumnAdapter(
            presenter!!.placeholderNews().toMutableList(),
            this
        )
    }
    /**
     * Label of the open page, set on page change and reset to the first label by showLabels; a
     * matching code lets a reload refresh the page in place.
     */
    private var selectedLabel: KeyValueItem? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMatterMainBinding {
        val instance = FragmentMatterMainBinding.inflate(
            inflater,
            container,
            false
        )
        return instance
    }

    override fun createPresenter(): AllSubjectPresenter {
        return AllSubjectPresenter(MainThreadScheduler(), MatterMainModel(), this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered from onCreate to onDestroy, so StockItem events reach onStockEvent even while
        // the fragment is not visible.
        EventBus.getDefault().register(this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Paired with unsubscribe in onUserInvisible, bracketing the period the fragment is
        // visible.
        visibilityTracker.resubscribeLast()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        visibilityTracker.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshAndProgress()
        initRecyclerView()
        initListeners()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The progress view stays until showColumns switches to content or hideLoadMore switches
        // to the error view.
        binding.progressContent.showProgress()
        val subjectPresenter = presenter
        if (subjectPresenter != null) {
            // The first load passes no refresh flag, so both requests use the default false.
            subjectPresenter.getHot()
        }
        val subjectPresenter2 = presenter
        if (subjectPresenter2 != null) {
            subjectPresenter2.getLabels()
        }
    }

    private fun initRefreshAndProgress() {
        binding.run {
            this.refreshLayout.setRefreshHeader(RefreshLottieHeader(context, MatterMainFragment::class.java.simpleName))
            this.refreshLayout.setOnRefreshListener(this@MatterMainFragment)
            progressContent.setProgressItemClickListener(this@MatterMainFragment)
        }
    }

    private fun initRecyclerView() {
        binding.run {
            this.rvHeadHot.adapter = columnAdapter
            this.rvHeadHot.run {
                // Keeps a single spacing decoration if this runs again on the same RecyclerView.
                if (itemDecorationCount == 0) {
                    addItemDecoration(MatterMainFragmentSpacingDecoration())
                }
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, laying the columns out in one
                // row.
                layoutManager = LinearLayoutManager(context, 0, false)
            }
        }
    }

    private fun initListeners() {
        binding.run {
            this.ivBack.setOnClickListener(View.OnClickListener {
                activity?.finish()
            })
            // Returning true consumes every touch on the panel; the search screen is launched only
            // when RapidClickGuard does not report a rapid click.
            this.llSearchPanel.setOnTouchListener { _, _ ->
                if (!RapidClickGuard.isRapidClick()) {
                    SubjectSearchActivity.launch(requireContext())
                }
                true
            }
            this.viewPager.onPageChangeListener {
                onPageSelected { position ->
                    this@MatterMainFragment.currentPage = position
                    // selectedLabel becomes null if the adapter has no items list.
                    this@MatterMainFragment.selectedLabel = pagerAdapter.getItems()?.get(position)
                }
            }
        }
    }

    override fun showColumns(list: List<ColumnInfo>?) {
        binding.run {
            this.progressContent.showContent()
            // A null or empty list hides the whole header but still replaces the progress view
            // with content.
            if (list == null || list.isEmpty()) {
                this.layoutHead.gone()
            } else {
                this.layoutHead.visible()
                // Each ColumnInfo is wrapped as a NewsInfo of the MomentMultipleItem type and
                // carries the column's code, which onCardClick later passes as id.
                val arrayList = list.map { item ->
                    val element = NewsInfo(item, MomentMultipleItem.itemType())
                    element.code = item.code
                    element
                }
                this@MatterMainFragment.columnAdapter.setNewData(arrayList)
                this@MatterMainFragment.loadStocks(arrayList)
            }
        }
    }

    override fun hideRefreshing() {
        binding.refreshLayout.finishRefresh()
    }

    override fun hideLoadMore() {
        // Errors show the progressContent error view, whose retry click comes back through
        // onRetry.
        binding.progressContent.showError()
    }

    override fun showLabels(isRefresh: Boolean, labels: List<KeyValueItem>) {
        binding.run {
            // The pager is rebuilt only when the label count changes; for example, 5 old labels
            // and 5 new ones with other codes keep the old pages. An offscreenPageLimit equal to
            // the label count keeps every page alive.
            if (this@MatterMainFragment.pagerAdapter.count != labels.size) {
                this@MatterMainFragment.pagerAdapter.setItems(labels)
                this.viewPager.adapter = this@MatterMainFragment.pagerAdapter
                this.viewPager.offscreenPageLimit = labels.size
                this.tabLayout.setViewPager(this.viewPager)
            }
            // If the remembered page still exists and its label code equals selectedLabel's code,
            // that page's SubjectFragment is refreshed and the tab stays. For example, currentPage
            // 2 with only 2 labels, or a changed code, falls through to tab 0 and the first label,
            // which is null for an empty list.
            if (labels.size > this@MatterMainFragment.currentPage) {
                val subjectLabel = this@MatterMainFragment.selectedLabel
                if (subjectLabel?.code == labels[this@MatterMainFragment.currentPage].code) {
                    val item = this@MatterMainFragment.pagerAdapter.getItem(this@MatterMainFragment.currentPage)
                    if (item is SubjectFragment) {
                        item.refresh()
                    }
                    return
                }
            }
            this.tabLayout.setCurrentTab(0)
            this@MatterMainFragment.selectedLabel = labels.firstOrNull()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val subjectPresenter = presenter
        if (subjectPresenter != null) {
            // Pull-to-refresh reloads both with the refresh flag; hideRefreshing ends the header
            // animation.
            subjectPresenter.getHot(true)
        }
        val subjectPresenter2 = presenter
        if (subjectPresenter2 != null) {
            subjectPresenter2.getLabels(true)
        }
    }

    override fun onRetry() {
        binding.progressContent.showProgress()
        // Retry reloads hot columns with the refresh flag but labels without it.
        val subjectPresenter = presenter
        if (subjectPresenter != null) {
            subjectPresenter.getHot(true)
        }
        val subjectPresenter2 = presenter
        if (subjectPresenter2 != null) {
            subjectPresenter2.getLabels()
        }
    }

    override fun onStockClick(stock: Stock) {
        openStockDetail(requireContext(), stock, "")
    }

    override fun onTitleClick(item: NewsInfo) {
        // Code and name come from the first column bean and are null when columnBeans is null or
        // empty.
        ThemeDetailActivity.launch(
            requireContext(),
            item.columnBeans?.firstOrNull()?.code,
            item.columnBeans?.firstOrNull()?.name,
            "cls_more_hotticai"
        )
    }

    override fun onCardClick(item: NewsInfo) {
        NewsNavigator.openArticle(
            requireContext(), subTitle = "文章", articleId = item.newsId, id = item.code, isHighlight = true,
            source = "banner", position = "other"
        )
    }

    /**
     * Collects the stocks of all items into one list for visibilityTracker and points each item's
     * stockList at its stocks, which onStockEvent later walks. When no item has stocks, subscribe
     * is not called.
     */
    private fun loadStocks(list: List<NewsInfo>) {
        this.newsList = list
        val arrayList = ArrayList<Stock>()
        for (news in list) {
            val stocks = news.stocks
            if (stocks != null) {
                arrayList.addAll(stocks)
            }
            news.stockList = news.stocks as MutableList<Stock>?
        }
        if (arrayList.isNotEmpty()) {
            visibilityTracker.subscribe(arrayList)
        }
    }

    /**
     * Copies a pushed quote into every held stock with the same market and symbol, so a stock
     * shown under two columns is updated in both. The adapter is redrawn even when nothing matched
     * or newsList is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockEvent: StockItem) {
        val list = newsList
        if (list != null) {
            for (news in list) {
                news.stockList?.let { stocks ->
                    for (stock in stocks) {
                        if (stockEvent.stock.market == stock.market && stockEvent.stock.symbol == stock.symbol) {
                            stock.copy(stockEvent.stock)
                        }
                    }
                }
            }
        }
        columnAdapter.notifyDataSetChanged()
    }
}
