/*
 * Shows one category's stock ranking as a tabbed list, with one tab per sort config that the
 * presenter supplies for that category. initViews runs from onViewCreated and must finish before
 * loadData, which fetches every tab's list in a single request. applyRankData stores those lists
 * in stockLists, and the tab listener swaps the adapter's data from that shared field without
 * fetching again. Tapping the header passes the selected config and tab index to
 * headerClickListener, and tapping a row opens the quote detail screen.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.lorneza.data.Stock
import com.google.android.material.tabs.TabLayout
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteListCategory
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.sensorsdata.SensorsDataHelper.SensorsDataBuilder
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class RankListDelegate(
        val rankPage: QuoteListCategory,
        private val hideSpace: Boolean = false,
) : ViewDelegate<Presenter<*, *>>() {

    /**
     * Must be assigned before the header is tapped, or the lateinit access throws.
     */
    lateinit var headerClickListener: (config: RankSortConfig, tab: Int) -> Unit
    private lateinit var spaceView: View
    private lateinit var headerView: TextView
    private lateinit var progressView: ProgressContent
    private lateinit var percentTipView: TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var divider: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Nullable, so every use goes through a safe call and does nothing if the layout lacks this
     * view.
     */
    private var containerRoot: LinearLayout? = null
    private lateinit var adapter: QuoteListRankAdapter

    private lateinit var model: RankListPresenter

    private lateinit var configs: Array<RankSortConfig>

    private var subscription: Subscription? = null
    /**
     * Holds one list per tab, in the same order as configs, so both are indexed by the tab
     * position.
     */
    private var stockLists = emptyList<List<SimpleQuote>>()

    /**
     * Used only as analytics titles for CHINA and TECH, indexed by tab position, so those pages
     * can have at most four configs.
     */
    private val tabTitles = arrayOf(
        "Increase_range_list",
        "drop_range_list",
        "volume_list",
        "PE_ratio_list"
    )

    override fun createView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_quote_list_rank, container, false)
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        initViews()
    }

    override fun onDestroyView() {
        // Cancels any pending request so its callbacks can't reach views that are being torn down.
        unsubscribe(subscription)
        super.onDestroyView()
    }

    private fun initViews() {
        model = RankListPresenter()
        // The configs must not be empty, because first() below throws on an empty array.
        configs = model.getRankSortConfigs(rankPage)
        spaceView = rootView.findViewById(R.id.view_space)
        headerView = rootView.findViewById(R.id.tv_rank_header)
        progressView = rootView.findViewById(R.id.progress_content)
        percentTipView = rootView.findViewById(R.id.tv_percent_tip)
        tabLayout = rootView.findViewById(R.id.tab_layout)
        divider = rootView.findViewById(R.id.view_tab_layout_divider)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        containerRoot = rootView.findViewById(R.id.llContainerRoot)

        if (hideSpace) {
            spaceView.visibility = View.GONE
        } else {
            spaceView.visibility = View.VISIBLE
        }
        headerView.text = rankPage.title
        headerView.setOnClickListener {
            // Sends the config at the current tab position, so its index always matches the tab
            // index sent with it.
            headerClickListener.invoke(configs[tabLayout.selectedTabPosition], tabLayout.selectedTabPosition)
        }
        percentTipView.text = configs.first().columnName
        progressView.showProgress()
        // After an error, tapping the progress area retries the fetch.
        progressView.setOnClickListener {
            loadData()
        }
        if (configs.size == 1) {
            // 只有一个tab时隐藏Tab
            tabLayout.visibility = View.GONE
            divider.visibility = View.GONE
        }
        // Tabs are added in config order, so a tab's position is also its index into configs and
        // stockLists.
        configs.forEach { config ->
            tabLayout.addTab(tabLayout.newTab().setText(config.tabName))
        }
        adapter = QuoteListRankAdapter()
        adapter.setClickListener { quote, index ->
            val stock = Stock().apply {
                name = quote.name
                symbol = quote.code
                market = quote.market
                exchange = quote.exchange
            }
            // The when covers each category the delegate uses here, so any new category needs its
            // own branch.
            val path = when (rankPage) {
                QuoteListCategory.MAIN, QuoteListCategory.GEM -> {
                    "market_ganggu"
                }
                QuoteListCategory.TECH -> {
                    "meigu_kejigu"
                }
                QuoteListCategory.CHINA -> {
                    "meigu_zhonggaigu"
                }
                QuoteListCategory.HZ, QuoteListCategory.ETF -> {
                    "market_guzhi"
                }
            }
            context!!.startActivity(QuotationDetailActivity.createIntent(context, stock, path))
            SensorsDataBuilder("NativeAppClick")
                    .withElementContent("view_specific_ETF_stockindex")
                    .withParam("rank", index + 1)
                    .track()
        }
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = adapter
    }

    fun loadData() {
        // Drops the earlier request so a slow older response can't overwrite a newer one.
        unsubscribe(subscription)
        subscription = model.getRankStocks(rankPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<List<List<SimpleQuote>>>() {
                    override fun onNext(result: List<List<SimpleQuote>>) {
                        progressView.showContent()
                        applyRankData(result)
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        progressView.showError()
                    }

                })
    }

    private fun applyRankData(lists: List<List<SimpleQuote>>) {
        // Clearing first means repeated loads replace the listener rather than stacking copies
        // that each fire.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                percentTipView.text = configs[tab.position].columnName
                adapter.setSortConfig(configs[tab.position])
                // Reads the stockLists field when the tab is selected, so it sees the latest data
                // even though it's assigned after this listener is added.
                adapter.setNewData(stockLists[tab.position])
                if (rankPage == QuoteListCategory.CHINA) {
                    SensorsDataBuilder("NativeAppClick")
                            .withElementContent("click_switch_zhonggaistock_list")
                            .withParam("title", tabTitles[tab.position])
                            .track()
                } else if (rankPage == QuoteListCategory.TECH) {
                    SensorsDataBuilder("NativeAppClick")
                            .withElementContent("click_switch_kejistock_list")
                            .withParam("title", tabTitles[tab.position])
                            .track()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        stockLists = lists
        // Only the selected tab decides visibility. For example, with lists [[a,b],[],[c]] and tab
        // 1 selected, the container is hidden. Tabs 0 and 2 still show their rows once selected,
        // through the listener above.
        if (stockLists[tabLayout.selectedTabPosition].isEmpty()) {
            containerRoot?.gone()
        } else {
            containerRoot?.visible()
            adapter.setNewData(stockLists[tabLayout.selectedTabPosition])
        }

    }

    private fun unsubscribe(subscription: Subscription?) {
        // Null or already-cancelled subscriptions are skipped, so it's fine to call this before
        // the first load or more than once.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
