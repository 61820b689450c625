/*
 * A RecyclerView adapter that shows OptionalFundFlowResponseBean rows with one view type and no
 * footer. replaceItems swaps in a new list and redraws everything. onBindViewHolder joins each
 * row's horizontal scroll view to a shared offset, sets a market icon and a shortened code from
 * the sh or sz prefix, fills the flow figures and shows a note label only on the last row. Rows
 * share scroll state: scrolling any registered view stores the offset, passes it to
 * ScrollViewManager and moves every other registered view to it. Clicks on two containers in a row
 * go to the listener with that row's position.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.optionaladapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager
import com.soltetec.newstar.support.utils.getPercentColor
import com.soltetec.newstar.support.utils.getPercentLineColor
import com.sina.ggt.httpprovider.data.optional.fundFlow.OptionalFundFlowResponseBean
import kotlinx.android.extensions.LayoutContainer
import me.grantland.widget.AutofitTextView

class OptionalFundFlowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OptionalFundFlowListener? = null
    /**
     * Backing list, replaced in place by replaceItems.
     */
    private var items = ArrayList<OptionalFundFlowResponseBean>()
    /**
     * Last horizontal offset seen from any bound scroll view; newly bound rows are moved to it.
     */
    private var scrollOffset: Int = 0
    /**
     * Scroll views already joined to the shared offset; the set keeps a rebound view from being
     * added twice.
     */
    private val scrollViews = HashSet<NewHorizontalScrollView>()

    /**
     * Moves a row's scroll view to the shared offset and installs a listener so its scrolling
     * drives every registered view.
     */
    fun bindScrollView(scrollView: NewHorizontalScrollView) {
        if (scrollView.scrollX != scrollOffset) {
            // Posted so the scroll runs later on the UI thread instead of during binding.
            scrollView.post {
                scrollView.scrollTo(scrollOffset, 0)
            }
        }
        // Only the left offset is used. For example, scrolling one row to 80 stores 80, reports 80
        // to the manager and moves every registered view to (80, 0).
        scrollView.setScrollListener { l: Int, _: Int, _: Int, _: Int ->
            scrollOffset = l
            ScrollViewManager.getInstance().setScrollOffset(scrollOffset)
            scrollAllViews(l, 0)
        }
        scrollViews.add(scrollView)
    }

    /**
     * Publishes the stored offset to ScrollViewManager without scrolling anything.
     */
    fun syncScrollOffset() {
        ScrollViewManager.getInstance().setScrollOffset(scrollOffset)
    }

    private fun scrollAllViews(l: Int, t: Int) {
        scrollViews.forEach {
            it.scrollTo(l, t)
        }
    }

    /**
     * Every row uses the same layout, so the view type is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val newsItemView = LayoutInflater.from(parent.context).inflate(R.layout.item_optional_fund_flow, parent, false)
        return OptionalFundFlowViewHolder(newsItemView)
    }

    /**
     * There is no footer, so the count equals the number of items and is 0 for an empty list.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Clears the list, then refills it, then sends one full refresh.
     */
    fun replaceItems(optionalFundFlowList: List<OptionalFundFlowResponseBean>) {
        items.clear()
        items.addAll(optionalFundFlowList)
        this@OptionalFundFlowAdapter.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OptionalFundFlowViewHolder) {
            // Every item layout must hold this id from the kepler R class, because bindScrollView
            // takes a non-null view.
            val scrollView = holder.itemView.findViewById<NewHorizontalScrollView>(com.soltetec.kepler.R.id.scroll_view)
            bindScrollView(scrollView)
            val optionalFundFlowItem = getItem(position)
            if (optionalFundFlowItem != null) {
                holder.bindStockIcon(optionalFundFlowItem)
                holder.bindDetails(optionalFundFlowItem)
                // Only the last row shows the label; with 5 items, position 4 shows it. The else
                // branch is needed because a recycled holder would otherwise keep VISIBLE from an
                // earlier bind.
                if (position == items.size - 1) {
                    holder.containerView.findViewById<TextView>(R.id.only_chinese_market_tv).visibility = View.VISIBLE
                } else {
                    holder.containerView.findViewById<TextView>(R.id.only_chinese_market_tv).visibility = View.GONE
                }
                // Listeners are set again on each bind and capture the bound position; both
                // containers send the same click.
                holder.containerView.findViewById<RelativeLayout>(R.id.rl_optional_fund_flow_item).setOnClickListener {
                    dispatchItemClick(position)
                }
                holder.containerView.findViewById<LinearLayout>(R.id.ll_optional_fund_flow).setOnClickListener {
                    dispatchItemClick(position)
                }
            }
        }
    }

    private fun dispatchItemClick(position: Int) {
        listener?.onItemClick(position)
    }

    /**
     * Bounds-checked lookup that returns null for any position outside the list.
     */
    fun getItem(position: Int): OptionalFundFlowResponseBean? {
        if (position >= 0 && position < items.size) {
            return items[position]
        }
        return null
    }

    fun setListener(optionalFundFlowListener: OptionalFundFlowListener) {
        listener = optionalFundFlowListener
    }

    class OptionalFundFlowViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * The code is trimmed and the prefix check ignores case, so " SH600000" matches "sh". A
         * code with neither prefix leaves the image untouched.
         */
        fun bindStockIcon(optionlFundFlowItem: OptionalFundFlowResponseBean) {
            val securityCode = optionlFundFlowItem.securityCode
            if (securityCode.trim().startsWith("sh", true)) {
                containerView.findViewById<ImageView>(R.id.optional_fund_flow_stock_iv).setImageResource(StockFormatter.getMarketLabelRes("sh"))
            } else if (securityCode.trim().startsWith("sz", true)) {
                containerView.findViewById<ImageView>(R.id.optional_fund_flow_stock_iv).setImageResource(StockFormatter.getMarketLabelRes("sz"))
            }
        }

        fun bindDetails(optionalFundFlowItem: OptionalFundFlowResponseBean) {
            containerView.findViewById<AutofitTextView>(R.id.optional_fund_flow_stock_name).text = optionalFundFlowItem.securityName
            containerView.findViewById<AutofitTextView>(R.id.optional_fund_flow_stock_id).text = formatStockCode(optionalFundFlowItem)
            containerView.findViewById<AutofitTextView>(R.id.stock_main_inflow_tv).text = NumberFormatter2.formatNumber(optionalFundFlowItem.mainIn)
            containerView.findViewById<AutofitTextView>(R.id.stock_main_outflow_tv).text = NumberFormatter2.formatNumber(optionalFundFlowItem.mainOut)
            containerView.findViewById<AutofitTextView>(R.id.stock_main_net_inflow_tv).text = NumberFormatter2.formatNumber(optionalFundFlowItem.netMainIn)
            containerView.findViewById<AutofitTextView>(R.id.stock_large_single_net_tv).text = NumberFormatter2.formatNumber(optionalFundFlowItem.netMaxOrd)
            // The text shows rate times 100, so 0.031 is formatted from 3.1 with a percent sign
            // added; the colour below uses the unscaled rate.
            containerView.findViewById<AutofitTextView>(R.id.stock_up_down_percentage_tv).text = "${NumberFormatter2.formatNumber(optionalFundFlowItem.rate * 100)}%"
            containerView.findViewById<AutofitTextView>(R.id.stock_main_inflow_tv).setTextColor(getPercentColor(optionalFundFlowItem.mainIn))
            // The main outflow colour comes from getPercentLineColor; the other colours come from
            // getPercentColor.
            containerView.findViewById<AutofitTextView>(R.id.stock_main_outflow_tv).setTextColor(getPercentLineColor(optionalFundFlowItem.mainOut))
            containerView.findViewById<AutofitTextView>(R.id.stock_main_net_inflow_tv).setTextColor(getPercentColor(optionalFundFlowItem.netMainIn))
            containerView.findViewById<AutofitTextView>(R.id.stock_large_single_net_tv).setTextColor(getPercentColor(optionalFundFlowItem.netMaxOrd))
            containerView.findViewById<AutofitTextView>(R.id.stock_up_down_percentage_tv).setTextColor(getPercentColor(optionalFundFlowItem.rate))

        }

        // Strips the market prefix from the security code
        fun formatStockCode(optionalFundFlowItem: OptionalFundFlowResponseBean): String {
            // After trimming, replace removes every case-insensitive match of the two letters, not
            // only the prefix: " SZ000001" becomes "000001". A code with neither prefix is
            // returned as it came, untrimmed.
            val securityCode = optionalFundFlowItem.securityCode
            if (securityCode.trim().startsWith("sh", true)) {
                return optionalFundFlowItem.securityCode.trim().replace("sh", "", true)
            } else if (securityCode.trim().startsWith("sz", true)) {
                return optionalFundFlowItem.securityCode.trim().replace("sz", "", true)
            }
            return optionalFundFlowItem.securityCode
        }
    }

    /**
     * Called with the adapter position of the clicked row.
     */
    interface OptionalFundFlowListener {
        fun onItemClick(position: Int)
    }

}
