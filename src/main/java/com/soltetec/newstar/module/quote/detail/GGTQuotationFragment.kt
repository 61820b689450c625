package com.soltetec.newstar.module.quote.detail

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.Gson
import com.lorneza.data.Stock

/**
 * Detail page of a Hong Kong or US stock: its name over the stock tabs.
 */
class GGTQuotationFragment : QuoteTabsFragment() {

    override fun readStock(): Stock? = arguments?.getString(KEY_STOCK)?.let { Gson().fromJson(it, Stock::class.java) }

    override fun createPagerAdapter(fm: FragmentManager, stock: Stock): PagerAdapter = StockDetailPagerAdapter(fm, stock)

    companion object {
        private const val KEY_STOCK = "stock_json"
        private const val KEY_SOURCE = "source_key"

        @JvmStatic
        fun newInstance(stock: Stock, sourceKey: String?): GGTQuotationFragment = GGTQuotationFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_STOCK, Gson().toJson(stock))
                putString(KEY_SOURCE, sourceKey)
            }
        }
    }
}
