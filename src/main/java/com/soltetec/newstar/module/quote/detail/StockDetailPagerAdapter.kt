/*
 * Supplies the tabs of a stock detail pager in one of three layouts picked from the Stock at
 * construction: two tabs for isFuExchange stocks, five for ETFs and six for all others. Positions
 * 0 to 3 map to native fragments, and positions 4 and 5 map to web views whose URLs come from
 * domain templates filled with the stock's exchange, symbol and name. currentTitles and getCount
 * must pick the same layout, since titles are looked up by position.
 */
package com.soltetec.newstar.module.quote.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.nortevio.domain.DomainUtil
import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteFundFragment
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteReportFragment
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.FuListFragment
import com.soltetec.newstar.module.quote.stockbar.StockBarFragment
import com.soltetec.newstar.module.webview.WebViewFragment
import com.soltetec.newstar.module.webview.data.IWebData
import com.soltetec.newstar.module.webview.data.WebDataType
import com.soltetec.newstar.module.webview.data.WebViewData
import com.sina.ggt.domain.config.PageType

class StockDetailPagerAdapter(fm: FragmentManager, private val stock: Stock) : FragmentStatePagerAdapter(fm) {
    private val shortTitles = listOf("资讯", "股圈")

    private val fullTitles = listOf("资讯", "股圈", "资金", "公告", "简况", "财务")

    private val etfTitles = listOf("资讯", "股圈", "资金", "公告", "简况")

    /**
     * The ETF test comes first, so an ETF that is also isFuExchange gets the five ETF tabs.
     */
    private val currentTitles: List<String> = when {
        isEtf() -> {
            etfTitles
        }
        stock.isFuExchange -> {
            shortTitles
        }
        else -> {
            fullTitles
        }
    }

    fun getTitles(): List<String> = currentTitles

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                // Position 0 differs only by exchange: isFuExchange stocks get a FuListFragment
                // list, and others get the news fragment.
                return if (stock.isFuExchange) {
                    FuListFragment.buildFragment(stock)
                } else {
                    HkUsQuoteNewsFragment.build(stock)
                }
            }
            1 -> {
                return StockBarFragment.create(stock)
            }
            2 -> {
                return HkUsQuoteFundFragment.build(stock)
            }
            3 -> {
                return HkUsQuoteReportFragment.build(stock)
            }
            else -> {
                return WebViewFragment.newInstance(getWebData(position))
            }
        }
    }

    private fun getWebData(position: Int): IWebData {
        // Hong Kong and US stocks use the fixed codes "hk" and "us"; any other stock passes its
        // own exchange value unchanged.
        val exchange = when {
            stock.isHkExchange -> "hk"
            stock.isUsExchange -> "us"
            else -> stock.exchange
        }
        // Set to 1 for Hong Kong stocks and 0 otherwise, and filled into the company and finance
        // templates as the last argument.
        val isHK = if (stock.isHkExchange) 1 else 0
        // All three URLs are formatted on every call, even though only one is used for a given
        // position.
        val cominfoUrl =
            String.format(
                DomainUtil.getPageDomain(PageType.QUOTE_GMG_INFO), exchange,
                stock.symbol, stock.name, isHK
            )
        val financeUrl =
            String.format(
                DomainUtil.getPageDomain(PageType.QUOTE_GMG_FINANCE), exchange,
                stock.symbol, stock.name, isHK
            )
        val etfIntro = String.format(DomainUtil.getPageDomain(PageType.QUOTE_ETF_INTRO), stock.symbol)

        // Tab 4 shows the ETF intro for ETFs and the company info otherwise
        val url = when (position) {
            4 -> {
                if (isEtf()) {
                    etfIntro
                } else {
                    cominfoUrl
                }
            }
            5 -> {
                financeUrl
            }
            else -> {
                ""
            }
        }
        // The page title comes from currentTitles, so position 4 is titled 简况 and position 5 财务 in
        // both the ETF and full layouts.
        return WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
            .hasTheme(true)
            .title(currentTitles[position])
            .canReload(false)
            .build()
    }

    override fun getCount(): Int {
        // Uses the same precedence as currentTitles, ETF before isFuExchange, so the count matches
        // the title list for every stock.
        return if (isEtf()) {
            etfTitles.size
        } else if (stock.isFuExchange) {
            shortTitles.size
        } else {
            fullTitles.size
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return currentTitles[position]
    }

    private fun isEtf(): Boolean {
        return stock.stockDetail != null && stock.stockDetail.isEtf == 1
    }

}
