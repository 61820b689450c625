package com.example.simulatetrade.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.simulatetrade.R
import com.example.simulatetrade.my.share.AssetCalculator
import com.sina.ggt.httpprovider.data.simulatetrade.AllPosition
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 持仓列表. Each row shows a position with its quote: market value, profit and loss, held and
 * available shares, current and cost price. The hold header sorts the rows by one of those four
 * columns (see [HoldSection]). A tap on a row reports the position and, where the page allows,
 * opens the row's action bar: 1 buy, 2 sell, 3 quote page, 4 stock diagnosis.
 */
class HoldAdapter @JvmOverloads constructor(
    private val activity: Activity?,
    private val type: Int,
    private val expandable: Boolean = true
) : RecyclerView.Adapter<HoldAdapter.HoldViewHolder>() {

    companion object {
        /** 买卖页下方的持仓 */
        const val TYPE_BUY_SELL = 0
        /** 模拟交易的持仓tab */
        const val TYPE_POSITION_TAB = 1
        /** 我的模拟 */
        const val TYPE_MY_SIMULATION = 2
        /** 个人战绩页 */
        const val PAGE_TYPE_PRESENT = 3

        const val ACTION_BUY = 1
        const val ACTION_SELL = 2
        const val ACTION_QUOTE = 3
        const val ACTION_DIAGNOSE = 4

        /** sort columns of the hold header */
        private const val COLUMN_MARKET_VALUE = 1
        private const val COLUMN_PROFIT = 2
        private const val COLUMN_HOLD = 3
        private const val COLUMN_PRICE = 4

        /** sort states of the hold header: 1 descending, 2 ascending, others the server order */
        private const val SORT_DESC = 1
        private const val SORT_ASC = 2
    }

    /**
     * Sort choice of the hold header: sectionIndex is the column (1 market value, 2 profit and
     * loss, 3 held shares, 4 current price), sectionType the state (1 descending, 2 ascending,
     * 0 or 3 the order the server gave). The owner may change it in place and notify again.
     */
    class HoldSection(var sectionIndex: Int, var sectionType: Int)

    fun interface OnItemClickListener {
        fun onItemClick(allPosition: AllPosition)
    }

    fun interface OnItemActionListener {
        fun onItemAction(action: Int, allPosition: AllPosition)
    }

    private val positions = mutableListOf<AllPosition>()
    private var section: HoldSection? = null
    private var itemClickListener: OnItemClickListener? = null
    private var itemActionListener: OnItemActionListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemActionListener(listener: OnItemActionListener?) {
        itemActionListener = listener
    }

    /**
     * Replaces the rows; a null list empties the table.
     */
    fun updateData(list: List<AllPosition>?) {
        positions.clear()
        list?.let { positions.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Applies the header's sort choice and redraws the table.
     */
    fun notifySectionChanged(holdSection: HoldSection?) {
        section = holdSection
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = positions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HoldViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_simulate_hold, parent, false)
        return HoldViewHolder(view)
    }

    override fun onBindViewHolder(holder: HoldViewHolder, position: Int) {
        val item = displayList()[position]
        val price = currentPrice(item)
        val cost = toDecimal(item.basePrice)
        val holdNum = toDecimal(item.holdNum)

        holder.tvName.text = item.stockName ?: "- -"
        holder.tvMarketValue.text = AssetCalculator.formatPrice(marketValue(item))
        val profit = profit(item)
        holder.tvProfit.text = AssetCalculator.formatPrice(profit)
        holder.tvProfitRatio.text = if (cost.signum() == 0) {
            "- -"
        } else {
            price.subtract(cost).multiply(BigDecimal(100)).divide(cost, 2, RoundingMode.HALF_UP).toPlainString() + "%"
        }
        holder.tvHoldNum.text = holdNum.toPlainString()
        holder.tvAvailableNum.text = item.availableNum ?: "- -"
        holder.tvCurrentPrice.text = if (price.signum() == 0) "- -" else price.setScale(2, RoundingMode.HALF_UP).toPlainString()
        holder.tvCostPrice.text = cost.setScale(2, RoundingMode.HALF_UP).toPlainString()

        val colorRes = when (profit.signum()) {
            1 -> R.color.color_E63535
            -1 -> R.color.color_02AC48
            else -> R.color.simulate_333333
        }
        val color = ContextCompat.getColor(holder.itemView.context, colorRes)
        holder.tvProfit.setTextColor(color)
        holder.tvProfitRatio.setTextColor(color)

        holder.llAction.visibility = if (hasActions() && item.showViewStub == true) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            if (hasActions()) {
                // Only one row keeps its action bar open.
                val open = item.showViewStub != true
                positions.forEach { it.showViewStub = false }
                item.showViewStub = open
                notifyDataSetChanged()
            }
            itemClickListener?.onItemClick(item)
        }
        holder.tvBuy.setOnClickListener { itemActionListener?.onItemAction(ACTION_BUY, item) }
        holder.tvSell.setOnClickListener { itemActionListener?.onItemAction(ACTION_SELL, item) }
        holder.tvQuote.setOnClickListener { itemActionListener?.onItemAction(ACTION_QUOTE, item) }
        holder.tvDiagnose.setOnClickListener { itemActionListener?.onItemAction(ACTION_DIAGNOSE, item) }
    }

    /**
     * The buy and sell page picks its stock from the list itself, so only the other pages open
     * the action bar.
     */
    private fun hasActions(): Boolean = expandable && activity != null && type != TYPE_BUY_SELL

    private fun displayList(): List<AllPosition> {
        val current = section ?: return positions
        val selector: (AllPosition) -> BigDecimal = when (current.sectionIndex) {
            COLUMN_MARKET_VALUE -> { it -> marketValue(it) }
            COLUMN_PROFIT -> { it -> profit(it) }
            COLUMN_HOLD -> { it -> toDecimal(it.holdNum) }
            COLUMN_PRICE -> { it -> currentPrice(it) }
            else -> return positions
        }
        return when (current.sectionType) {
            SORT_DESC -> positions.sortedByDescending(selector)
            SORT_ASC -> positions.sortedBy(selector)
            else -> positions
        }
    }

    /**
     * Latest price, or the previous close while there is no trade yet, as the asset totals count
     * it.
     */
    private fun currentPrice(item: AllPosition): BigDecimal {
        val lastPrice = item.stock?.dynaQuotation?.lastPrice
        val price = if (lastPrice == null || lastPrice == 0.0) {
            item.stock?.statistics?.preClosePrice ?: 0.0
        } else {
            lastPrice
        }
        return BigDecimal.valueOf(price)
    }

    private fun marketValue(item: AllPosition): BigDecimal {
        return AssetCalculator.calculatePositionValue(currentPrice(item).toDouble(), item.holdNum)
    }

    private fun profit(item: AllPosition): BigDecimal {
        return currentPrice(item).subtract(toDecimal(item.basePrice)).multiply(toDecimal(item.holdNum))
    }

    private fun toDecimal(value: String?): BigDecimal {
        return value?.toBigDecimalOrNull() ?: BigDecimal.ZERO
    }

    class HoldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_hold_name)
        val tvMarketValue: TextView = view.findViewById(R.id.tv_hold_market_value)
        val tvProfit: TextView = view.findViewById(R.id.tv_hold_profit)
        val tvProfitRatio: TextView = view.findViewById(R.id.tv_hold_profit_ratio)
        val tvHoldNum: TextView = view.findViewById(R.id.tv_hold_num)
        val tvAvailableNum: TextView = view.findViewById(R.id.tv_hold_available)
        val tvCurrentPrice: TextView = view.findViewById(R.id.tv_hold_current_price)
        val tvCostPrice: TextView = view.findViewById(R.id.tv_hold_cost_price)
        val llAction: LinearLayout = view.findViewById(R.id.ll_hold_action)
        val tvBuy: TextView = view.findViewById(R.id.tv_hold_buy)
        val tvSell: TextView = view.findViewById(R.id.tv_hold_sell)
        val tvQuote: TextView = view.findViewById(R.id.tv_hold_quote)
        val tvDiagnose: TextView = view.findViewById(R.id.tv_hold_diagnose)
    }
}
