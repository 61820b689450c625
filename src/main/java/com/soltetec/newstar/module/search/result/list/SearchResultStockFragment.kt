/*
 * Shows stock search results as a list whose rows highlight the search word in the name and code
 * and offer a follow button. Tapping a row records the stock in search history and opens its quote
 * detail screen. Tapping the follow button adds the stock to the followed list when allowed,
 * refreshes the list and sends a tracking event. showSearchResult caps the results at ten when the
 * parent is SearchHomeFragment and sets source, which onItemClick later passes to the detail
 * screen.
 */
package com.soltetec.newstar.module.search.result.list

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.kepler.R as KeplerR
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.search.SearchType
import com.soltetec.newstar.module.search.home.SearchHomeFragment
import com.soltetec.newstar.support.utils.QuoteUtils
import com.soltetec.newstar.support.utils.SearchHistory
import com.soltetec.newstar.support.utils.getLabelIcon
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * desc: 股票/名称/代码搜索结果Fragment
 */
open class SearchResultStockFragment : BaseSearchResultListFragment<Stock>() {
    /**
     * Set by showSearchResult and read by onItemClick, so it stays empty until results have been
     * shown once.
     */
    private var source = ""

    /**
     * Builds the row adapter and attaches a child-click listener for the two follow views; each
     * bind re-reads the followed state from OptionalStockManager, so a refresh reflects the
     * current list.
     */
    override fun onCreateAdapter(): BaseQuickAdapter<Stock, BaseViewHolder> {
        val stockAdapter = object : BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.search_result_stock_item) {
            override fun convert(helper: BaseViewHolder, item: Stock) {
                var name = ""
                if (!TextUtils.isEmpty(item.name)) {
                    // Wraps each exact, case-sensitive match of searchingWord in a colored font
                    // tag, which Html.fromHtml then renders; e.g. name "ABC Bank" with word "Bank"
                    // shows only "Bank" in color.
                    name = item.name.replace(searchingWord, "<font color=#0A7FFE>${searchingWord}</font>")
                    (helper.getView<View>(KeplerR.id.tv_stock_name) as TextView).text = Html.fromHtml(name)
                } else {
                    (helper.getView<View>(KeplerR.id.tv_stock_name) as TextView).text = ""
                }
                if (!TextUtils.isEmpty(item.symbol)) {
                    val symbol = item.symbol.replace(searchingWord, "<font color=#0A7FFE>${searchingWord}</font>")
                    // Highlighting runs before the market suffix is added, so the suffix is never
                    // colored: symbol ABCD with word AB gives a colored AB, then CD, a dot and the
                    // suffix from StockFormatter.resolveMarket.
                    val symbolCode = symbol + "." + StockFormatter.resolveMarket(item.market, item.exchange)
                    (helper.getView<View>(R.id.tv_stock_code) as TextView).text = Html.fromHtml(symbolCode)
                } else {
                    (helper.getView<View>(R.id.tv_stock_code) as TextView).text = ""
                }
                //标签icon
                helper.getView<ImageView>(KeplerR.id.iv).setImageResource(item.getLabelIcon())
                //分割线
                helper.getView<View>(R.id.divider).visibility = if (helper.layoutPosition == itemCount - 1) View.INVISIBLE else View.VISIBLE
                //股票是否加入自选
                val isOptional = OptionalStockManager.isOptional(item)
                //关注按钮
                (helper.getView<View>(R.id.tv_state) as TextView).isSelected = isOptional
                // Followed rows show tv_state selected with the 已关注 label and hide iv_state; other
                // rows show only iv_state, with tv_state hidden and its text cleared.
                helper.getView<View>(R.id.iv_state).visibility = if (isOptional) View.GONE else View.VISIBLE
                helper.setText(R.id.tv_state, if (isOptional) "已关注" else "")
                helper.setVisible(R.id.tv_state, isOptional)
                // Both follow views are registered so their taps reach the child-click listener
                // below rather than the row click.
                helper.addOnClickListener(R.id.tv_state)
                helper.addOnClickListener(R.id.iv_state)
            }
        }
        stockAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // view!! throws if the adapter passes a null view.
                if (view!!.id == R.id.tv_state || view.id == R.id.iv_state) {
                    val item = adapter!!.getItem(position) as Stock
                    // Only a stock not yet followed is added; when canAdd fails, a toast is shown
                    // and the method returns before adding, refreshing or tracking.
                    if (!OptionalStockManager.isOptional(item)) {
                        if (!OptionalStockManager.canAdd()) {
                            ToastUtils2.show(resources.getString(R.string.add_stock_failed))
                            return
                        }
                        OptionalStockManager.addOptional(item)
                        ToastUtils2.show(resources.getString(R.string.text_added))
                        // Rebinds every row so the tapped row switches to the followed state.
                        adapter.notifyDataSetChanged()
                        trackClick(item)
                    } else {
                        // For a stock already followed, tapping either follow view behaves like a
                        // row tap and opens the detail screen.
                        onItemClick(adapter, view, position)
                    }
                }
            }
        }
        return stockAdapter
    }

    /**
     * Does nothing when the fragment has no activity; otherwise the stock is stored in recent
     * history before the detail activity starts with the current source.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val stock = adapter!!.getItem(position) as Stock
        activity?.let {
            SearchHistory.addRecent(it, stock)
            it.startActivity(QuotationDetailActivity.createIntent(it, stock, source))
        }
    }

    override fun onSearchType(): SearchType {
        return SearchType.STOCK
    }

    /**
     * Inside SearchHomeFragment only the first ten results are kept; e.g. 25 results show items 0
     * to 9. In that branch a null list throws at list!!, while under any other parent the list is
     * passed on unchanged.
     */
    override fun showSearchResult(list: List<*>?) {
        val result = if (parentFragment is SearchHomeFragment) {
            if (list!!.size > 10) {
                // Copies the sublist into a new ArrayList instead of keeping a view of the
                // original list.
                ArrayList(list.subList(0, 10))
            } else {
                list
            }
        } else {
            list
        }
        super.showSearchResult(result)
        // Assigned after the list is shown, so later row taps use the home-page or result-page
        // source.
        source = if (parentFragment is SearchHomeFragment) "search_jilu" else "search_jieguo"
    }

    /**
     * Reports one NativeAppClick event per successful add, with fixed page parameters plus the
     * stock's type and market from QuoteUtils and its name and code.
     */
    private fun trackClick(item: Stock) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("add_optional")
                .withParam("select_source", "search_page")
                .withParam("source", "searchpage")
                .withParam("type", QuoteUtils.getQuoteType(item))
                .withParam("market", QuoteUtils.getMarketCategory(item))
                .withParam("title", item.name)
                .withParam("code", item.getCode()).track()
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
