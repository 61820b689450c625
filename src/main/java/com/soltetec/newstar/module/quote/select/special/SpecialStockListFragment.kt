/*
 * Shows the stocks of one special stock pool with load-more paging and live quotes. The pool type
 * comes from the arguments and goes to SpecialStockPresenter, which loads when the fragment is
 * first shown and loads further pages when the list scrolls to its end. The presenter then calls
 * back through the SpecialStockView methods to switch the progress states, put the pool name in
 * the activity title, replace or append rows, and end or finish load more. While visible, the
 * fragment is registered on EventBus and feeds each StockItem quote into the adapter.
 */
package com.soltetec.newstar.module.quote.select.special

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.ggt.httpprovider.data.SpecialStock
import com.sina.ggt.httpprovider.data.SpecialStockPool
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.select.alphaselect.AlphaSelectDetailAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The stocks of one special stock pool, paged twenty at a time, with live quotes while shown.
 */
class SpecialStockListFragment : NBLazyFragment<SpecialStockPresenter>(), SpecialStockView {

    private val adapter = AlphaSelectDetailAdapter()
    private lateinit var progressContent: ProgressContent

    override fun getLayoutResource(): Int = R.layout.fragment_special_stock_list

    /**
     * A missing type argument becomes an empty string, so the presenter never gets null.
     */
    override fun createPresenter(): SpecialStockPresenter = SpecialStockPresenter(arguments?.getString(KEY_TYPE) ?: "", this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressContent = view.findViewById(R.id.progress_content)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Reaching the end of the list calls loadNextPage. The adapter stays in its loading state
        // until setLoadMoreEnd answers.
        adapter.setOnLoadMoreListener({ presenter.loadNextPage() }, recyclerView)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first page loads only on the first showing. Returning to the fragment later does not
        // reload it.
        presenter.refresh()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // onUserVisible calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // While hidden, no quote events reach the adapter.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the adapter updates row views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        adapter.updateStockQuote(event.stock)
    }

    override fun showLoading() = progressContent.showProgress()

    override fun showEmpty() = progressContent.showEmpty()

    override fun showError() = progressContent.showError()

    override fun showContent() = progressContent.showContent()

    override fun showStockPool(pool: SpecialStockPool) {
        (activity as? SpecialStockActivity)?.let { it.title = pool.stockPoolName }
    }

    override fun showStocks(stocks: List<SpecialStock>) {
        adapter.setNewData(stocks)
    }

    override fun appendStocks(stocks: List<SpecialStock>) {
        adapter.addData(stocks)
    }

    override fun setLoadMoreEnd(end: Boolean) {
        // true tells the adapter the last page is reached, so it makes no more load-more calls.
        // false only ends the current load, so the next scroll can ask again.
        if (end) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    companion object {
        private const val KEY_TYPE = "special_type"

        /**
         * Use this factory so KEY_TYPE is set. A fragment created any other way asks for an empty
         * type.
         */
        fun newInstance(type: String): SpecialStockListFragment = SpecialStockListFragment().apply {
            arguments = Bundle().apply { putString(KEY_TYPE, type) }
        }
    }
}
