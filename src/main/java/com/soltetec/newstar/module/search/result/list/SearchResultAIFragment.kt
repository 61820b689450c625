/*
 * Stock search results with a click path that leads to the diagnosis screen. Each row's name and
 * symbol have every case-sensitive match of the current search word wrapped in a blue font tag,
 * then rendered through Html.fromHtml. The stock icon comes from getLabelIcon. Tapping a row
 * stores the stock in search history and then opens the diagnosis screen tagged "search". When the
 * fragment sits inside SearchHomeFragment, the result list is cut to its first ten entries before
 * the base class shows it.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.home.SearchHomeFragment
import com.soltetec.newstar.support.utils.SearchHistory
import com.soltetec.newstar.support.utils.StockEntryNavigator
import com.soltetec.newstar.support.utils.getLabelIcon

/**
 * 搜索结果 - 智能选股
 *
 */
class SearchResultAIFragment : BaseSearchResultListFragment<Stock>() {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        val stock = adapter!!.getItem(position) as Stock

        /**历史记录*/
        SearchHistory.addRecent(activity!!, stock)
        // History is written first, so the entry exists even if the new screen is left at once.
        StockEntryNavigator.diagnoseStock(activity!!, stock, "search")
    }

    override fun onCreateAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        return object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_ai_item) {

            override fun convert(helper: BaseViewHolder, stock: Stock) {
                bindItem(helper, stock)
            }

            protected fun bindItem(helper: BaseViewHolder, item: Stock) {
                // Rows missing a name or symbol clear the name, code and icon views, then return.
                if (item.name.isNullOrEmpty() || item.symbol.isNullOrEmpty()) {
                    helper.getView<TextView>(com.soltetec.kepler.R.id.tv_stock_name).text = ""
                    helper.getView<TextView>(R.id.tv_stock_code).text = ""
                    helper.getView<ImageView>(com.soltetec.kepler.R.id.iv).setImageDrawable(null)
                    return
                }
                // All matches are replaced, case-sensitively. For example, name "ABCB" with word
                // "B" becomes "A<font color=#0A7FFE>B</font>C<font color=#0A7FFE>B</font>".
                val stockName = item.name.replace(searchingWord, "<font color=#0A7FFE>$searchingWord</font>", false)
                val stockCode = item.symbol.replace(searchingWord, "<font color=#0A7FFE>$searchingWord</font>", false) +
                        "." + StockFormatter.resolveMarket(item.market, item.exchange)

                helper.getView<TextView>(com.soltetec.kepler.R.id.tv_stock_name).text = Html.fromHtml(stockName)
                helper.getView<TextView>(R.id.tv_stock_code).text =  Html.fromHtml(stockCode)
                helper.getView<ImageView>(com.soltetec.kepler.R.id.iv).setImageResource(item.getLabelIcon())
                // Only the last row hides its divider, so the list ends without a trailing line.
                helper.getView<View>(R.id.divider).visibility =
                    if (helper.layoutPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE

            }
        }
    }

    /**
     * Tells the base class which search category this list serves.
     */
    override fun onSearchType(): SearchType {
        return SearchType.STOCK
    }

    /**
     * With 25 results inside the home fragment, indices 0 to 9 are copied into a new ArrayList and
     * shown. Elsewhere, or with ten or fewer results, the list passes through unchanged.
     */
    override fun showSearchResult(list: List<*>?) {
        //在首页时最多只展示10条数据
        if (parentFragment is SearchHomeFragment){
            if (list!!.size > 10) {
                super.showSearchResult(
                    ArrayList(
                        list.subList(
                            0, 10
                        )
                    )
                )
                // Returning here stops the full list from being shown over the trimmed one.
                return
            }

        }
        super.showSearchResult(list)


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
