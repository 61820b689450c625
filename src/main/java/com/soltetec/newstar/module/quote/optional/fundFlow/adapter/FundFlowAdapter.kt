/*
 * A RecyclerView adapter that shows BKFinance fund-flow rows and, when the list is not empty, one
 * footer row after them. Callers load data through replaceNews or appendNews, and each of these
 * redraws the whole list. onBindViewHolder sends each data row's horizontal scroll view through
 * bindScrollView, fills the row and routes clicks on two of its containers to the listener by
 * position. All rows share one scroll offset: moving any registered scroll view stores the new
 * offset, passes it to ScrollViewManager and moves every other registered view to match.
 * layoutKind picks the item layout when a view holder is created.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.module.quote.quote.quotelist.widget.NewHorizontalScrollView
import com.soltetec.newstar.module.quote.quote.quotelist.widget.ScrollViewManager
import com.soltetec.newstar.support.utils.getPercentColor
import com.soltetec.newstar.support.utils.getPercentLineColor
import com.soltetec.newstar.support.widget.ItemViewHolder
import com.sina.ggt.httpprovider.data.BKFinance
import kotlinx.android.extensions.LayoutContainer
import me.grantland.widget.AutofitTextView

class FundFlowAdapter(private val layoutKind: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: FundFlowListener? = null
    /**
     * Backing list, changed in place by appendNews and replaceNews; positions index into it
     * directly.
     */
    private var items = ArrayList<BKFinance>()
    /**
     * View type for data rows; any position other than the footer index gets it.
     */
    private val normalViewType = 0
    // the footer row shown after the last item
    private val footerViewType = -1
    /**
     * Last horizontal offset reported by any bound scroll view; newly bound rows are moved to it.
     */
    private var scrollOffset: Int = 0
    /**
     * Every scroll view passed to bindScrollView; the set stops a rebound view being added twice.
     */
    private val scrollViews = HashSet<NewHorizontalScrollView>()

    /**
     * Brings a row's scroll view to the shared offset, then installs a listener so its own
     * scrolling moves all the others.
     */
    fun bindScrollView(scrollView: NewHorizontalScrollView) {
        if (scrollView.scrollX != scrollOffset) {
            // Deferred with post so the scroll runs later on the UI thread rather than in the
            // middle of binding the row.
            scrollView.post {
                scrollView.scrollTo(scrollOffset, 0)
            }
        }
        // Only the left offset is used. For example, if one row scrolls to 120, then scrollOffset
        // becomes 120, the manager is told 120 and every registered view is scrolled to (120, 0).
        scrollView.setScrollListener { l: Int, _: Int, _: Int, _: Int ->
            scrollOffset = l
            ScrollViewManager.getInstance().setScrollOffset(scrollOffset)
            scrollAllViews(l, 0)
        }
        scrollViews.add(scrollView)
    }

    /**
     * Pushes the stored offset to ScrollViewManager without moving any view.
     */
    fun syncScrollOffset() {
        ScrollViewManager.getInstance().setScrollOffset(scrollOffset)
    }

    private fun scrollAllViews(l: Int, t: Int) {
        scrollViews.forEach {
            it.scrollTo(l, t)
        }
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == footerViewType) {
            val footerView = LayoutInflater.from(parent.context).inflate(R.layout.home_common_footer, parent, false)
            return ItemViewHolder(parent.context, footerView)
        }
        // A layoutKind of 0 inflates item_fund_flow; any other value inflates item_fund_flow_2.
        val resId = if (layoutKind == 0) R.layout.item_fund_flow else R.layout.item_fund_flow_2
        val newsItemView = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return FundFlowViewHolder(newsItemView)
    }

    override fun getItemCount(): Int {
        // Adds one slot for the footer only when there is data: 3 items give 4 positions, and 0
        // items give 0 positions with no footer.
        return if (items.size > 0) items.size + 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position items.size exists only when the footer slot was counted, so 3 items make
        // position 3 the footer.
        if (items.size > 0 && position == items.size) {
            return footerViewType
        }
        return normalViewType
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun appendNews(news: List<BKFinance>) {
        items.addAll(news)
        notifyDataSetChanged()
    }

    /**
     * Clears first and then reuses appendNews, so one full refresh follows the swap.
     */
    fun replaceNews(news: List<BKFinance>) {
        items.clear()
        appendNews(news)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FundFlowViewHolder) {
            // Every data layout must contain this id from the kepler R class, because
            // bindScrollView takes a non-null view.
            val scrollView = holder.itemView.findViewById<NewHorizontalScrollView>(com.soltetec.kepler.R.id.scroll_view)
            bindScrollView(scrollView)
            // getItem returns null outside the list, so a row with no item is left as it was.
            val newsItem = getItem(position)
            if (newsItem != null) {
                holder.bind(newsItem)
                // Listeners are set again on each bind and capture the position that was bound;
                // both containers report the same click.
                holder.containerView.findViewById<RelativeLayout>(R.id.rl_fund_flow_item).setOnClickListener {
                    dispatchItemClick(position)
                }
                holder.containerView.findViewById<LinearLayout>(R.id.ll_fund_flow).setOnClickListener {
                    dispatchItemClick(position)
                }
            }
        }
    }

    private fun dispatchItemClick(position: Int) {
        listener?.onItemClick(position)
    }

    /**
     * Bounds-checked lookup: negative positions and positions from items.size up, including the
     * footer index, give null.
     */
    fun getItem(position: Int): BKFinance? {
        if (position >= 0 && position < items.size) {
            return items[position]
        }
        return null
    }

    fun setListener(baseFundFlowListener: FundFlowListener) {
        listener = baseFundFlowListener
    }

    class FundFlowViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Fills the name, code and four flow amounts, then the rate, and then sets colours.
         */
        fun bind(newsItem: BKFinance) {
            containerView.findViewById<AutofitTextView>(R.id.stock_name_tv).text = newsItem.securityName
            containerView.findViewById<AutofitTextView>(R.id.stock_code_tv).text = newsItem.securityCode
            containerView.findViewById<AutofitTextView>(R.id.stock_main_inflow_tv).text = NumberFormatter2.formatNumber(newsItem.mainIn)
            containerView.findViewById<AutofitTextView>(R.id.stock_main_outflow_tv).text = NumberFormatter2.formatNumber(newsItem.mainOut)
            containerView.findViewById<AutofitTextView>(R.id.stock_main_net_inflow_tv).text = NumberFormatter2.formatNumber(newsItem.netMainIn)
            containerView.findViewById<AutofitTextView>(R.id.stock_large_single_net_tv).text = NumberFormatter2.formatNumber(newsItem.netMaxOrd)

            // The rate is scaled by 100 before formatting, so 0.0523 is formatted from 5.23 and a
            // percent sign is added.
            containerView.findViewById<AutofitTextView>(R.id.stock_up_down_percentage_tv).text = "${NumberFormatter2.formatNumber(newsItem.plateRate * 100)}%"


            // The main outflow colour comes from getPercentLineColor; the other four colours come
            // from getPercentColor.
            containerView.findViewById<AutofitTextView>(R.id.stock_main_inflow_tv).setTextColor(getPercentColor(newsItem.mainIn))
            containerView.findViewById<AutofitTextView>(R.id.stock_main_outflow_tv).setTextColor(getPercentLineColor(newsItem.mainOut))
            containerView.findViewById<AutofitTextView>(R.id.stock_main_net_inflow_tv).setTextColor(getPercentColor(newsItem.netMainIn))
            containerView.findViewById<AutofitTextView>(R.id.stock_large_single_net_tv).setTextColor(getPercentColor(newsItem.netMaxOrd))
            // The colour uses the unscaled plateRate, while the text uses the value times 100.
            containerView.findViewById<AutofitTextView>(R.id.stock_up_down_percentage_tv).setTextColor(getPercentColor(newsItem.plateRate))
        }
    }

    /**
     * Receives the adapter position; the footer never reports a click because listeners are set
     * only on data rows.
     */
    interface FundFlowListener {
        fun onItemClick(position: Int)
    }

}
