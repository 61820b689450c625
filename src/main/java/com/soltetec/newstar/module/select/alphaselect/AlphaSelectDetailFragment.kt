/*
 * Shows one strategy's stock list. The fragment hands its arguments to SpecialStockPresenter and
 * renders what the presenter reports: load states, the first page, appended pages and the end of
 * the list. The first load waits until the page is first visible, and load-more asks the presenter
 * for the next page. While visible, the fragment listens on EventBus for stock quotes and forwards
 * each one to the adapter. The pool's metadata is handed to the host activity.
 */
package com.soltetec.newstar.module.select.alphaselect

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.quote.select.special.SpecialStockPresenter
import com.soltetec.newstar.module.quote.select.special.SpecialStockView
import com.sina.ggt.httpprovider.data.SpecialStock
import com.sina.ggt.httpprovider.data.SpecialStockPool
import kotlinx.android.synthetic.main.fragment_alpha_select_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 策略（AI）选股详情的股票列表。rateType 为策略代码，type 为 1 时是 AI 选股（按入选日期分组显示）。
 * The pool's name and description go to the hosting AlphaSelectDetailActivity.
 */
class AlphaSelectDetailFragment : NBLazyFragment<SpecialStockPresenter>(), SpecialStockView {

    /**
     * Created together with the fragment and reused when the view is recreated.
     */
    private val adapter = AlphaSelectDetailAdapter()

    override fun getLayoutResource(): Int = R.layout.fragment_alpha_select_detail

    override fun createPresenter(): SpecialStockPresenter {
        // The rate type is empty when the fragment was built without arguments.
        return SpecialStockPresenter(arguments?.getString(KEY_RATE_TYPE) ?: "", this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt defaults to 0, so a missing type means no date headers. Only type 1 turns them
        // on.
        adapter.showDateHeader = arguments?.getInt(KEY_TYPE, 0) == 1
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // The presenter answers a load-more request through appendStocks and setLoadMoreEnd.
        adapter.setOnLoadMoreListener({ presenter.loadNextPage() }, recycler_view)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Loading is deferred until the page is first shown, so pages that are never opened make
        // no request.
        presenter.refresh()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // onUserVisible can run many times, so the isRegistered check keeps EventBus from throwing
        // on a second register.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Quote events stop while the page is hidden.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        adapter.updateStockQuote(event.stock)
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showStockPool(pool: SpecialStockPool) {
        (activity as? AlphaSelectDetailActivity)?.bindStockPool(pool)
    }

    override fun showStocks(stocks: List<SpecialStock>) {
        adapter.setNewData(stocks)
    }

    override fun appendStocks(stocks: List<SpecialStock>) {
        adapter.addData(stocks)
    }

    override fun setLoadMoreEnd(end: Boolean) {
        // true stops further load-more requests, while false only finishes the current one so that
        // the next scroll can ask again.
        if (end) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    companion object {
        private const val KEY_RATE_TYPE = "rate_type"
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(rateType: String, type: Int): AlphaSelectDetailFragment {
            return AlphaSelectDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_RATE_TYPE, rateType)
                    putInt(KEY_TYPE, type)
                }
            }
        }
    }
}
