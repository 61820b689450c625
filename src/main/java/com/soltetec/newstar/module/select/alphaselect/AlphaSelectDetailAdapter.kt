/*
 * Binds a list of SpecialStock rows to show watchlist state, code, name, price, change percent and
 * market icon. Price and change are coloured by the sign of the numeric change. Colours and button
 * backgrounds are loaded from resources on the first bind and then reused. updateStockQuote
 * changes matching rows in place from a pushed Stock and asks for them to be redrawn. As a sticky
 * header adapter, it groups rows by the calendar day of inTime when showDateHeader is true;
 * otherwise every row shares one "当前精选" header.
 */
package com.soltetec.newstar.module.select.alphaselect

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nortevio.logutil.Logger
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.FdStockUtils
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager
import com.soltetec.newstar.support.utils.StockUtils
import com.sina.ggt.httpprovider.data.SpecialStock
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColorResource
import org.joda.time.DateTime

class AlphaSelectDetailAdapter : BaseQuickAdapter<SpecialStock, BaseViewHolder>(
    R.layout.item_alpha_select_stock_list
), StickyRecyclerHeadersAdapter<AlphaSelectDetailAdapter.HeaderViewHolder> {

    /**
     * This tag is used by the logs in convert, including the per-row bind time.
     */
    private var logTag = "AlphaSelectDetailAdapter"
    /**
     * -1 means not loaded yet. The three colours are read from resources on the first convert and
     * then kept.
     */
    private var redColor = -1
    private var greenColor = -1
    private var grayColor = -1

    /**
     * These two drawables are loaded once and then shared as backgrounds by the tv_state view of
     * every row.
     */
    private var selectedBackground: Drawable? = null
    private var normalBackground: Drawable? = null

    /**
     * 是否显示日期
     */
    var showDateHeader = false

    override fun convert(helper: BaseViewHolder, stock: SpecialStock) {
        val begin = System.currentTimeMillis()
        Logger.log(logTag, "convert")

        val context = helper.itemView.context
        //初始化颜色
        val resources = context.resources
        if (redColor == -1 || greenColor == -1 || grayColor == -1) {
            redColor = resources.getColor(R.color.common_quote_red)
            greenColor = resources.getColor(R.color.common_quote_green)
            grayColor = resources.getColor(R.color.common_quote_gray)
        }

        if (selectedBackground == null || normalBackground == null) {
            selectedBackground = resources.getDrawable(R.drawable.bg_a_select_add_selected)
            normalBackground = resources.getDrawable(R.drawable.bg_a_select_add_normal)
        }

        // Registering these ids sends taps on the row content and on the state button to the
        // adapter's child click listener.
        helper.addOnClickListener(R.id.ll_content)
        helper.addOnClickListener(R.id.tv_state)

        //添加自选
        val tvState = helper.getView<TextView>(R.id.tv_state)
        // A stock is looked up in the watchlist by market joined with inst. A stock already
        // followed gets a disabled button, so it cannot be added again.
        if (OptionalStockManager.isOptionalStock(stock.market + stock.inst)) {
            tvState.text = "已关注"
            tvState.isEnabled = false
            tvState.backgroundDrawable = selectedBackground
            tvState.textColorResource = R.color.common_text_grey
        } else {
            tvState.text = "+ 自选"
            tvState.isEnabled = true
            tvState.backgroundDrawable = normalBackground
            tvState.textColorResource = R.color.common_brand_blue
        }

        //股票代码
        helper.setText(com.soltetec.kepler.R.id.tv_stock_id, stock.inst)
        //股票名称
        helper.setText(com.soltetec.kepler.R.id.tv_stock_name, stock.name)
        helper.setText(
            com.soltetec.kepler.R.id.tv_current_price,
            if (TextUtils.isEmpty(stock.price)) "--" else stock.price
        )
        helper.setText(com.soltetec.kepler.R.id.tv_up_down_percent, stock.upDownVal)
        //涨跌幅的展示
        if (stock.upDownFloatVal == 0f) {
            // Colour comes from upDownFloatVal, not from the display string: zero is grey,
            // positive is red and negative is green.
            helper.setTextColor(com.soltetec.kepler.R.id.tv_current_price, grayColor)
            helper.setTextColor(com.soltetec.kepler.R.id.tv_up_down_percent, grayColor)
        } else if (stock.upDownFloatVal > 0) {
            helper.setTextColor(com.soltetec.kepler.R.id.tv_current_price, redColor)
            helper.setTextColor(com.soltetec.kepler.R.id.tv_up_down_percent, redColor)
        } else {
            helper.setTextColor(com.soltetec.kepler.R.id.tv_current_price, greenColor)
            helper.setTextColor(com.soltetec.kepler.R.id.tv_up_down_percent, greenColor)
        }

        //设置市场图标
        if (StockUtils.isHkExchange(stock.exchange)) {
            // 港股通
            helper.setImageResource(R.id.iv_stock_market, R.mipmap.ggt_item_label_hk)
        } else if (StockUtils.isUsExchange(stock.exchange)) {
            // 美股通
            helper.setImageResource(R.id.iv_stock_market, R.mipmap.ggt_item_label_us)
        } else if (StockUtils.isShExchange(stock.exchange)) {
            // 沪股通
            helper.setImageResource(R.id.iv_stock_market, R.mipmap.ggt_item_label_sh)
        } else if (StockUtils.isSzExchange(stock.exchange)) {
            // 深股通
            helper.setImageResource(R.id.iv_stock_market, R.mipmap.ggt_item_label_sz)
        }
        // Logs how many milliseconds this row took to bind.
        Logger.log(logTag, (System.currentTimeMillis() - begin).toString() + "豪秒")
    }

    /**
     * 更新列表中股票的行情
     */
    fun updateStockQuote(stock: Stock) {
        // Every row whose inst equals the pushed symbol, ignoring case, is updated, not just the
        // first one.
        for ((i, selectStock) in data.withIndex()) {
            //如果符合条件则更新推送心，否则不更新
            if (selectStock.inst.equals(stock.symbol, true)) {
                selectStock.apply {
                    upDownVal = FdStockUtils.formatUpDropPercent(stock)
                    if (upDownVal != "--") {
                        // The last character is dropped and the rest is parsed, so a value such as
                        // "-1.20%" becomes -1.2f. A "--" value becomes 0f, which convert shows in
                        // grey.
                        upDownFloatVal = upDownVal.substring(0, upDownVal.length - 1).toFloat()
                    } else {
                        upDownFloatVal = 0f
                    }
                    if (stock.dynaQuotation != null) {
                        // Without dynaQuotation the row keeps its previous price.
                        price = QuotationFormatter.formatPrice(stock.dynaQuotation.lastPrice, false, 2)
                    }
                }
                // This reruns convert for that row only, which also refreshes its colours.
                notifyItemChanged(i)
            }
        }
    }

    /**
     * 获取日期的key
     */
    override fun getHeaderId(position: Int): Long {
        // Rows with the same id share one header. When showDateHeader is false every row returns
        // 1, so there is a single header. Out of range positions return -1.
        return if (position >= 0 && position < data.size) {
            if (!showDateHeader) 1L
            else getDateKey(position)
        } else
            -1L
    }

    private fun getDateKey(position: Int): Long {
        // inTime is turned into its day as yyyyMMdd digits and read as a Long, so all rows from
        // the same day get the same id.
        return DateTime(data[position].inTime)
            .toString("yyyyMMdd")
            .toLong()
    }

    /**
     * 创建headerView
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val headView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_real_time_header, parent, false)
        return HeaderViewHolder(headView)
    }

    /**
     * 绑定headerView
     */
    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        // The same range guard as getHeaderId, so a stale position binds nothing.
        if (position >= 0 && position < data.size) {
            if (showDateHeader) {
                // This shows the row's inTime formatted with DateFormatter.DATE_FORMAT, matching
                // the day used for its header id.
                holder.dateText.text = DateFormatter.DATE_FORMAT.format(data[position].inTime)
            } else {
                holder.dateText.text = "当前精选"
            }
        }
    }

    /**
     * 标题类
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found once when the holder is created and reused each time the header is bound.
         */
        val dateText: TextView = itemView.findViewById(R.id.tv_head_date)
    }


}
