package com.soltetec.newstar.module.quote.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.module.quote.detail.pankou.HKPankouFragment
import com.soltetec.newstar.module.quote.detail.pankou.HSGTPankouFragment
import com.soltetec.newstar.module.quote.detail.pankou.USPankouFragment
import com.soltetec.newstar.support.utils.QuoteUtils
import com.soltetec.newstar.support.widget.QuoteSlidingTabLayout

/**
 * Detail page of a Hong Kong or US stock (and of the futures and Stock Connect stocks the screen
 * shows here): the title bar, the pankou of the stock's market and its chart over the stock tabs;
 * the quote is subscribed while the page is resumed.
 */
class GGTQuotationFragment : BaseFdzqQuotationFragment<DisposablePresenter<*, *>>() {

    override fun getLayoutResource(): Int = R.layout.fragment_quotation_ggt

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val current = stock ?: return
        if (childFragmentManager.findFragmentById(com.soltetec.kepler.R.id.pankou_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(com.soltetec.kepler.R.id.pankou_container, createPankou(current))
                .commit()
        }
        val viewPager = view.findViewById<ViewPager>(R.id.view_page)
        val adapter = StockDetailPagerAdapter(childFragmentManager, current)
        viewPager.adapter = adapter
        view.findViewById<QuoteSlidingTabLayout>(R.id.tab_layout).setViewPager(viewPager, adapter.getTitles().toTypedArray())
    }

    private fun createPankou(stock: Stock): Fragment = when {
        stock.isHkExchange || QuoteUtils.isHkMarket(stock.market) -> HKPankouFragment.newInstance(stock)
        stock.isUsExchange || QuoteUtils.isUsMarket(stock.market) || stock.isFuExchange ->
            USPankouFragment.newInstance(stock, if (stock.isFuExchange) "market_guzhi" else "")
        else -> HSGTPankouFragment.newInstance(stock)
    }

    /**
     * The pankou fragment follows the stock's quote events itself.
     */
    override fun onQuotationDataUpdated() {
    }

    companion object {
        private const val KEY_STOCK = "key_stock_data"
        private const val KEY_SOURCE = "source_key"

        @JvmStatic
        fun newInstance(stock: Stock, sourceKey: String?): GGTQuotationFragment = GGTQuotationFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_STOCK, stock)
                putString(KEY_SOURCE, sourceKey)
            }
        }
    }
}
