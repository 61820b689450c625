/*
 * Board (plate) search results. Each row shows the plate's instrumentName and instrumentID, with
 * every case-sensitive match of the search word wrapped in a blue font tag and rendered through
 * Html.fromHtml. The last row hides its divider. Tapping a row starts QuoteRankActivity through
 * Anko's startActivity, which passes the plate's name as the title, BK_PLATE_COMPONENT as the rank
 * page and the plate ID as "extra". The receiving screen uses these to list the plate's member
 * stocks.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteRankPage
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity
import com.soltetec.newstar.module.search.SearchType
import com.sina.ggt.httpprovider.data.search.PlateBean
import org.jetbrains.anko.startActivity

/**
 * 搜索结果 - 股票（板块）
 **/
class SearchResultBKFragment : BaseSearchResultListFragment<PlateBean>() {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val plate = adapter!!.getItem(position) as PlateBean

        // The string keys "title", "rankPage" and "extra" must match what QuoteRankActivity reads.
        context!!.startActivity<QuoteRankActivity>("title" to plate.instrumentName,
                "rankPage" to QuoteRankPage.BK_PLATE_COMPONENT,
                "extra" to plate.instrumentID
        )
    }

    override fun onCreateAdapter(): BaseQuickAdapter<PlateBean, BaseViewHolder> {
        return object : BaseQuickAdapter<PlateBean, BaseViewHolder>(R.layout.search_result_bk_item) {

            override fun convert(helper: BaseViewHolder, stock: PlateBean) {
                bindItem(helper, stock)
            }

            protected fun bindItem(helper: BaseViewHolder, item: PlateBean?) {
                // Both name and ID are unwrapped with !!, so a plate lacking either field throws
                // here.
                val stockName = item!!.instrumentName!!.replace(searchingWord, "<font color=#0A7FFE>$searchingWord</font>", false)
                val stockCode = item.instrumentID!!.replace(searchingWord, "<font color=#0A7FFE>$searchingWord</font>", false)
                helper.getView<TextView>(com.soltetec.kepler.R.id.tv_stock_name).text = Html.fromHtml(stockName)
                helper.getView<TextView>(R.id.tv_stock_code).text = Html.fromHtml(stockCode)
                // This compares adapterPosition with the count, so the last row hides its divider.
                helper.getView<View>(R.id.divider).visibility =
                    if (helper.adapterPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Marks this list as serving board searches.
     */
    override fun onSearchType(): SearchType {
        return SearchType.BK
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
