/*
 * Supplies the tab fragments for an index detail pager: news, stock bar and fund tabs for every
 * stock, plus an abnormal-movement tab only for the code sh000001. The title array fixed at
 * construction sets the page count, and getItem maps each position to a fragment built from the
 * same Stock.
 */
package com.soltetec.newstar.module.quote.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.funddetail.FundDetailFragment
import com.soltetec.newstar.module.quote.detail.hkus.AbnormalPlateFragment
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment
import com.soltetec.newstar.module.quote.stockbar.StockBarFragment
import com.soltetec.newstar.support.utils.QuoteUtils

class IndexDetailPagerAdapter(fm: FragmentManager, private val stock: Stock?) : FragmentPagerAdapter(fm) {
    // Only "sh000001" gets the extra "异动" tab
    private val titles: Array<String> = if (stock != null && stock.marketCode.toLowerCase() == "sh000001") {
        indexTitles
    } else {
        stockTitles
    }

    override fun getItem(position: Int): Fragment {
        // getItem requires a non-null stock; the market code is lowercased on the shared Stock
        // object itself before it reaches any tab.
        val stock: Stock = stock!!

        stock.market = stock.market.toLowerCase()
        when (position) {
            0 -> {
                return HkUsQuoteNewsFragment.build(stock)
            }
            1 -> {
                return StockBarFragment.create(stock)
            }
            2 -> {
                return FundDetailFragment.build(QuoteUtils.toQuotation(stock))
            }
            else -> {
                return AbnormalPlateFragment.build(stock)
            }
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    /**
     * Pages carry no title; the title array is available through getTitles instead.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    fun getTitles(): Array<String> = titles

    companion object {
        private val indexTitles = arrayOf("资讯", "股圈", "资金", "异动")
        private val stockTitles = arrayOf("资讯", "股圈", "资金")

        fun getTitles() = indexTitles

        @JvmStatic
        fun isAbnormalPosition(position: Int): Boolean {
            return getTitles().indexOf("异动") == position
        }
    }

}
