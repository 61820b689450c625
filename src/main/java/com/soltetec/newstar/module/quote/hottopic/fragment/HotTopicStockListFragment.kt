/*
 * Shows the stocks linked to one hot topic as a paged list, with a reason dialog and a jump to
 * each stock's quote page. newInstance puts the topic id in the arguments, and createPresenter
 * reads it through buildPresenter to build the presenter, passing this fragment as its view.
 * onViewCreated registers with EventBus, builds the list, then asks the presenter for the first
 * page before starting it. The presenter is handed this fragment as its view; the view methods
 * switch the progress states, replace or extend the list and end each load-more. StockItem events
 * keep the shown quotes current until onDestroyView unregisters.
 */
package com.soltetec.newstar.module.quote.hottopic.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.BasePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.hottopic.StockRelativeDialog
import com.soltetec.newstar.module.quote.hottopic.adapter.HotTopicStockListAdapter
import com.soltetec.newstar.module.quote.hottopic.presenter.HotTopicStockPresenter
import com.soltetec.newstar.module.quote.hottopic.view.HotTopicStockView
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 热门话题股票列表
 *
 */
class HotTopicStockListFragment : NBLazyFragment<HotTopicStockPresenter>(), BaseQuickAdapter.RequestLoadMoreListener, HotTopicStockView {

    /**
     * Created in initView, so finishLoadMore, setStocks, appendStocks and onStockEvent must not
     * run before onViewCreated has called it.
     */
    private lateinit var adapter: HotTopicStockListAdapter
    /**
     * Assigned only in buildPresenter, which createPresenter calls.
     */
    private lateinit var topicId: String

    override fun createPresenter(): HotTopicStockPresenter = buildPresenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two must stay balanced.
        EventBus.getDefault().register(this)
        initView()
        // The first page is requested before start, and the same loadStocks call later serves each
        // load-more.
        presenter.loadStocks()
        presenter.start()
    }

    private fun initView() {
        val llStockHeader = requireView().findViewById<LinearLayout>(R.id.ll_stock_header)
        llStockHeader.visibility = View.VISIBLE
        adapter = HotTopicStockListAdapter()
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        // Binding to the recycler view lets the adapter call onLoadMoreRequested when the list
        // scrolls near its end.
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.recycler_view))
        // The position indexes the adapter's data, and the cast assumes every row is a
        // HotTopicStock.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val topicStock = (adapter.data[position] as HotTopicStock)
            when (view.id) {
                R.id.tv_detail -> {
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_zhuti_link_chakan")
                        .track()
                    val dialog = StockRelativeDialog(requireActivity())
                    // The title is the stock name plus a fixed suffix, and the body is the stock's
                    // relDesc text.
                    dialog.setTitle("${topicStock.name} - 关联原因")
                    dialog.setContent(topicStock.relDesc)
                    dialog.show()
                }
                // This id comes from the com.soltetec.kepler R class, not this module's R, and must
                // match the id used in the item layout.
                com.soltetec.kepler.R.id.ll_container -> {
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_zhuti_juti_stock")
                        .track()
                    startActivity(QuotationDetailActivity.createIntent(activity, topicStock, "other"))
                }
            }
        }
        requireView().findViewById<FixedRecycleView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<FixedRecycleView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<ProgressContent>(R.id.progress_content)
            .setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                // A tap on the error state shows the spinner again before asking the presenter to
                // reload.
                override fun onErrorClick() {
                    requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
                    presenter.reload()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    fun buildPresenter(): HotTopicStockPresenter {
        // Both `!!` throw if the fragment was not built through newInstance, because then no topic
        // id is in the arguments.
        topicId = arguments!!.getString(topicIdKey)!!
        return HotTopicStockPresenter(topicId, this)
    }

    override fun onLoadMoreRequested() {
        presenter.loadStocks()
    }

    override fun showLoading() {
        // The safe calls make these state changes no-ops once the view is gone.
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showProgress()
    }

    override fun showError() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
    }

    override fun showContent() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
    }

    override fun showEmpty() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showEmpty()
    }

    override fun finishLoadMore(isEnd: Boolean) {
        // True calls loadMoreEnd, which stops further load-more requests; false calls
        // loadMoreComplete, which leaves the footer ready for the next page.
        if (isEnd) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun setStocks(data: List<HotTopicStock>) {
        // Replaces the whole list, while appendStocks below adds a page after the rows already
        // shown.
        adapter.setNewData(data)
    }

    override fun appendStocks(data: List<HotTopicStock>) {
        adapter.addData(data)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hot_topic_detail_tab
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can touch the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockItem: StockItem) {
        val stock = stockItem.stock
        adapter.updateStock(stock)
    }

    companion object {

        /**
         * The same key is written in newInstance and read in buildPresenter; getTopicIdKey exposes
         * it to other code.
         */
        private var topicIdKey: String = "topic_id_key"

        fun getTopicIdKey(): String {
            return topicIdKey
        }

        fun newInstance(topicId: String): HotTopicStockListFragment {
            val fragment = HotTopicStockListFragment()
            val bundle = Bundle()
            bundle.putString(topicIdKey, topicId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
