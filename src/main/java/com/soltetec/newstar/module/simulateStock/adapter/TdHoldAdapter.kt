/*
 * Binds each TDHold in the list to an item_td_hold row showing contract name, lots, open price,
 * direction, floating profit, profit rate and the state of the add-position (backhand) button.
 * Profit is derived from the base prices pushed in through setBasePrices, and is shown as "--"
 * while the relevant base price is still 0. Neither setBasePrices nor setSelectedPosition redraws
 * anything; their values are read only when convert binds a row. canBackhand scans the whole data
 * list, so whether one row can add a position depends on the other holds.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.support.utils.StringUtils
import com.sina.ggt.httpprovider.data.simulateStock.TDHold

/**
 * Description:    TD持仓的适配器
 */
class TdHoldAdapter : BaseQuickAdapter<TDHold, TdHoldAdapter.TDHoldHolder>(R.layout.item_td_hold) {

    /**
     * 0 means no price supplied yet, shown as "--"; this price is used for every contract whose
     * name lacks "Ag".
     */
    private var goldBasePrice: Float = 0.toFloat() //黄金最新成交价
    /**
     * Used for any contract name containing "Ag"; 0 likewise means no price yet.
     */
    private var silverBasePrice: Float = 0.toFloat() //白银最新成交价
    /**
     * Index in data of the row whose operate container is expanded; starting at 0 expands the
     * first row on first bind.
     */
    private var selectedPosition: Int = 0

    /**
     * Called by BaseQuickAdapter for each row it binds; all work happens in bindHoldItem.
     */
    override fun convert(helper: TDHoldHolder, item: TDHold) {
        bindHoldItem(helper, item)
    }

    private fun translateContractName(name: String): String {
        // Case-sensitive replacement of every occurrence, e.g. "Au99" becomes "黄金99"; a name with
        // neither code is returned unchanged.
        return name.replace("Au", "黄金").replace("Ag", "白银")
    }

    /**
     * 初始化持仓中的Item
     * @param holder          ItemView的holder
     * @param item            TDHold
     */
    protected fun bindHoldItem(holder: TDHoldHolder, item: TDHold) {
        val resources = mContext.resources

        //合约名称
        holder.name.text = translateContractName(StringUtils.checkStr(item.contractName))
        //持仓数量
        holder.number.text = StringUtils.formatInt(item.tradeNum)
        // Set before the rate size is copied from it further down, so both texts end up at 15dp.
        holder.profit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)

        //建仓平均价
        if (isSilverContract(item.contractName)) {
            // Silver open prices show 0 decimals, every other contract 2.
            holder.price.text = QuotationFormatter.formatFloat(item.openPrice, true, 0)
        } else {
            holder.price.text = QuotationFormatter.formatFloat(item.openPrice, true, 2)
        }

        // Long-side difference, latest minus open, with the base picked by whether the name
        // contains "Ag"; e.g. gold base 282.24 and open 280.00 give 2.24, and the short-side value
        // below is -2.24. Both are computed and the tradeWay branch picks one.
        val profitBuy = (if (item.contractName.contains("Ag")) silverBasePrice else goldBasePrice) - item.openPrice
        val profitSale = if (item.contractName.contains("Ag")) item.openPrice - silverBasePrice else item.openPrice - goldBasePrice
        holder.rate.setTextColor(QuotationFormatter.getQuoteColor(mContext, item.profit ?: 0f))

        // tradeWay 0 is treated as long with green styling; any other value as short with red
        // styling.
        if (item.tradeWay == 0) {
            //持仓方向
            holder.position.text = "多"
            //补仓图标
            val backhandDraw: Drawable
            backhandDraw = resources.getDrawable(R.mipmap.ic_back_hand_green)
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first or the icon would not show.
            backhandDraw.setBounds(0, 0, backhandDraw.minimumWidth, backhandDraw.minimumHeight)
            holder.backhand.setCompoundDrawables(backhandDraw, null, null, null)

            setProfitAndProfitRate(holder, item, profitBuy,
                    R.color.common_quote_green,
                    R.drawable.bg_td_operate_backhand_green,
                    resources)
        } else {
            //持仓方向
            holder.position.text = "空"
            //补仓图标
            val backhandDraw: Drawable
            backhandDraw = resources.getDrawable(R.mipmap.ic_back_hand_red)
            backhandDraw.setBounds(0, 0, backhandDraw.minimumWidth, backhandDraw.minimumHeight)
            holder.backhand.setCompoundDrawables(backhandDraw, null, null, null)

            setProfitAndProfitRate(holder, item, profitSale,
                    R.color.common_quote_red,
                    R.drawable.bg_td_operate_buy_backhand_red,
                    resources)
        }

        //是否可以补仓
        holder.backhand.isEnabled = canBackhand(item.contractName)
        // A disabled button swaps the direction-colored icon for a grey one; this runs after the
        // direction branch so the grey icon wins.
        if (!holder.backhand.isEnabled) {
            val backhandDraw = resources.getDrawable(R.mipmap.ic_back_hand_grey)
            backhandDraw.setBounds(0, 0, backhandDraw.minimumWidth, backhandDraw.minimumHeight)
            holder.backhand.setCompoundDrawables(backhandDraw, null, null, null)
        }

        // textSize is in pixels, so COMPLEX_UNIT_PX gives the rate text exactly the profit text's
        // 15dp size.
        holder.rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.profit.textSize)
        //注册子View的点击事件
        holder.addOnClickListener(R.id.tv_close_hold)
        holder.addOnClickListener(R.id.tv_backhand)
        holder.addOnClickListener(R.id.tv_quotation)
        holder.addOnClickListener(R.id.ll_content_container)

        //表示当操作界面展开时会回调这里的代码
        if (selectedPosition <= data.size - 1) {
            holder.operateContainer.visibility = if (data.indexOf(item) == selectedPosition) View.VISIBLE else View.GONE
        }
    }

    /**
     * 设置基价，用于计算盈亏
     *
     * @param goldPrice    tdGoldPrice
     * @param silverPrice tdSilverPrice
     */
    fun setBasePrices(goldPrice: Float, silverPrice: Float) {
        // Only stores the prices; rows show the new profit on their next bind.
        goldBasePrice = goldPrice
        silverBasePrice = silverPrice
    }

    /**
     * Only stores the index; expansion changes once rows are rebound.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    /**
     * 根据多或者空方向设置盈亏数量和盈亏比例
     */
    private fun setProfitAndProfitRate(holder: TDHoldHolder, hold: TDHold, price: Float, colorRes: Int, bgRes: Int, resources: Resources) {
        // Profit and rate are colored by the sign of the price difference passed in, not by the
        // hold's profit field.
        holder.profit.setTextColor(QuotationFormatter.getQuoteColor(mContext, price))
        holder.rate.setTextColor(QuotationFormatter.getQuoteColor(mContext, price))
        // canBackhand is evaluated again here, each call scanning all of data; a disallowed button
        // gets the divider color and the disabled background whatever the direction.
        holder.backhand.setTextColor(resources.getColor(if (!canBackhand(hold.contractName)) R.color.common_pager_divide_light else colorRes))
        holder.backhand.background = resources.getDrawable(if (!canBackhand(hold.contractName)) R.drawable.bg_td_operate_backhand_enable else bgRes)
        if (isSilverContract(hold.contractName)) {
            // Silver: profit = difference × lots; rate = profit × 100 / (open × lots × 0.09), so
            // lots cancel. E.g. open 4000, base 4036, 2 lots long: profit 72, rate 7200 / 720 =
            // 10.00%. With open price or lots at 0 the divisor is 0 and the floating-point result
            // is Infinity or NaN, not an exception.
            if (silverBasePrice == 0f) {
                holder.profit.text = "--"
                holder.rate.text = "--"
            } else {
                //白银盈亏 = 差价 * 手数
                holder.profit.text = NumberFormatter2.formatProfit(price * hold.tradeNum)
                //盈亏比例 = (差价 / 金额(参考保金))  , 参考保金是9%
                holder.rate.text = "${QuotationFormatter.formatDouble(price * hold.tradeNum * 100 / (hold.openPrice * 1 * hold.tradeNum * 0.09), true, 2)}%"
            }
        } else {
            // Gold: profit = difference × lots × 1000, and the ×100/100 leaves it unchanged; rate
            // divides by open × 1000 × lots × 0.08. E.g. open 280.00, base 282.24, 1 lot long:
            // profit 2240, rate 224000 / 22400 = 10.00%.
            if (goldBasePrice == 0f) {
                holder.profit.text = "--"
                holder.rate.text = "--"
            } else {
                //盈亏按1000g来算 盈亏 = 差价 * 手数 * 1000
                holder.profit.text = NumberFormatter2.formatProfit(price * hold.tradeNum * 1000 * 100 / 100)
                //盈亏比例 = 盈亏 / 金额(参考保金) * 100  , 参考保金是8%
                holder.rate.text = "${QuotationFormatter.formatDouble(price * hold.tradeNum * 1000 * 100 / (hold.openPrice * 1000 * hold.tradeNum * 0.08), true, 2)}%"
            }
        }
    }

    private fun isSilverContract(contractName: String): Boolean {
        // Requires a non-empty name containing "Ag"; the match is case-sensitive.
        return !TextUtils.isEmpty(contractName) && contractName.contains("Ag")
    }

    private fun isGoldContract(contractName: String): Boolean {
        return !TextUtils.isEmpty(contractName) && contractName.contains("Au")
    }

    /**
     * 判断是否可以补仓
     * 规则：同一个合约下顶多可以持有两单。
     */
    private fun canBackhand(contractName: String): Boolean {
        // With no holds at all, adding is always allowed.
        if (data != null && data.isNotEmpty()) {
            var goldCount = 0
            var silverCount = 0
            for (hold in data) {
                // Only holds with exactly the same contract name are counted, so gold contracts
                // with different names do not share a limit.
                if (hold.contractName == contractName && isGoldContract(contractName)) {
                    goldCount++
                }

                if (hold.contractName == contractName && isSilverContract(contractName)) {
                    silverCount++
                }
            }

            // Disallowed when exactly two matching holds exist, e.g. two rows named "Au99" disable
            // the button on both; names with neither "Au" nor "Ag" are never limited.
            if (goldCount == 2 && isGoldContract(contractName)) {
                return false
            }

            if (silverCount == 2 && isSilverContract(contractName)) {
                return false
            }
        }

        return true
    }

    /**
     * 持仓中item的ViewHolder
     */
    class TDHoldHolder(item: View) : BaseViewHolder(item) {
        //展开的view，平仓和加仓按钮
        val operateContainer: LinearLayout = itemView.findViewById(R.id.ll_operate_container)
        //合约种类的名称
        val name: TextView = itemView.findViewById(R.id.tv_contact_name)
        //持仓方向
        val position: TextView = itemView.findViewById(R.id.tv_contact_orientation)
        //持仓数量
        val number: TextView = itemView.findViewById(R.id.tv_contact_number)
        //开仓均价
        val price: TextView = itemView.findViewById(R.id.tv_contact_price)
        //浮动盈亏
        val profit: TextView = itemView.findViewById(R.id.tv_contact_profit)
        //浮动盈亏率
        val rate: TextView = itemView.findViewById(R.id.tv_contact_profit_rate)
        //补仓
        val backhand: TextView = itemView.findViewById(R.id.tv_backhand)
    }
}
