/*
 * Shows five bid and five ask levels plus the latest price and its change text, and turns a tap on
 * a level into a price request for a listener. The constructor inflates the layout, gathers the
 * price and volume views into four index-aligned lists and makes this view the click handler for
 * the ten level rows. updateQuotation and clearQuotation both post their work to the view's
 * message queue, so they run on the UI thread in the order called. A tap reads the price text back
 * from the screen, so a row showing "--" never produces a request.
 */
package com.example.simulatetrade.buysell.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortevio.stock.chart.util.FormatUtils
import com.nortevio.support.core.utils.DecimalFormatUtils
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.example.simulatetrade.R
import com.lorneza.data.DynaQuotation
import com.soltetec.newstar.base.support.widget.DinTextView

class FiveOrderView @JvmOverloads constructor(
    private val context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Index i in each of the four lists is level i+1 of its side, and a side's price and volume
     * lists share indices, which updateQuotation relies on.
     */
    private var buyPriceViews: List<TextView?>? = null
    private var buyVolumeViews: List<TextView?>? = null
    private var sellPriceViews: List<TextView?>? = null
    private var sellVolumeViews: List<TextView?>? = null
    /**
     * Null until setBuyOrSellOnClickListener is called, so taps before then reach no one.
     */
    private var buyOrSellListener: OnBuyOrSellListener? = null


    init {
        // Passing true attaches the inflated rows to this LinearLayout, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_stock_simulate_five_order, this, true)
        buyPriceViews = listOf<TextView?>(
            findViewById<DinTextView>(R.id.tv_buy_one_percent),
            findViewById<DinTextView>(R.id.tv_buy_two_percent),
            findViewById<DinTextView>(R.id.tv_buy_three_percent),
            findViewById<DinTextView>(R.id.tv_buy_four_percent),
            findViewById<DinTextView>(R.id.tv_buy_five_percent)
        )
        buyVolumeViews = listOf<TextView?>(
            findViewById<DinTextView>(R.id.tv_buy_one),
            findViewById<DinTextView>(R.id.tv_buy_two),
            findViewById<DinTextView>(R.id.tv_buy_three),
            findViewById<DinTextView>(R.id.tv_buy_four),
            findViewById<DinTextView>(R.id.tv_buy_five)
        )
        sellPriceViews = listOf<TextView?>(
            findViewById<DinTextView>(R.id.tv_sell_one_percent),
            findViewById<DinTextView>(R.id.tv_sell_two_percent),
            findViewById<DinTextView>(R.id.tv_sell_three_percent),
            findViewById<DinTextView>(R.id.tv_sell_four_percent),
            findViewById<DinTextView>(R.id.tv_sell_five_percent)
        )
        sellVolumeViews = listOf<TextView?>(
            findViewById<DinTextView>(R.id.tv_sell_one),
            findViewById<DinTextView>(R.id.tv_sell_two),
            findViewById<DinTextView>(R.id.tv_sell_three),
            findViewById<DinTextView>(R.id.tv_sell_four),
            findViewById<DinTextView>(R.id.tv_sell_five)
        )
        // Every row shares this view as its listener, and onClick maps the row id back to that
        // row's price view.
        findViewById<RelativeLayout>(R.id.rl_five_buy_one).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_buy_two).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_buy_three).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_buy_four).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_buy_five).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_sell_one).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_sell_two).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_sell_three).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_sell_four).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_five_sell_five).setOnClickListener(this)
    }

    /**
     * Shows the bid and ask levels of the quotation and its latest price.
     */
    fun updateQuotation(quotation: DynaQuotation?, lastClose: Float, changePercent: String) {
        this.post {
            try {
                // Loop bounds come from the quotation's lists, not from the five views. A null
                // quotation or list makes !! throw, and the catch below swallows it, so the views
                // set earlier in this pass stay set and the rest are left unchanged.
                for (i in quotation?.buyPriceList?.indices!!) {
                    buyPriceViews?.get(i)?.text = formatPrice(quotation.buyPriceList[i].toFloat())
                    // The colour compares the level price with lastClose. For example, 10.52
                    // against 10.40 gives +0.12, so priceColor returns #E63535. A zero price is
                    // shown as "--" in #98A0B3.
                    buyPriceViews?.get(i)?.setTextColor(changeColor(quotation.buyPriceList[i].toFloat(), lastClose))
                    buyVolumeViews?.get(i)?.text = formatVolume(quotation.buyVolumeList[i])
                }
                for (i in quotation?.sellPriceList?.indices!!) {
                    sellPriceViews?.get(i)?.text = formatPrice(quotation.sellPriceList[i].toFloat())
                    sellPriceViews?.get(i)?.setTextColor(changeColor(quotation.sellPriceList[i].toFloat(), lastClose))
                    sellVolumeViews?.get(i)?.text = formatVolume(quotation.sellVolumeList[i])
                }
                // Reached only if both loops finished, so an exception in them also skips the
                // latest-price update.
                updateLatestPrice(quotation.lastPrice.toFloat(), changePercent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun updateLatestPrice(lastPrice: Float, changePercent: String) {
        // A zero lastPrice shows "--" through formatPrice. The colours below follow only the sign
        // text in changePercent, not lastPrice.
        val v = findViewById<DinTextView>(R.id.tv_new_num)
        v.setText(formatPrice(lastPrice))
        val vpercent = findViewById<DinTextView>(R.id.tv_new_percent)
        vpercent.setText(changePercent)
        // "-" is tested before "+", so a change text holding a minus sign is shown green, except the
        // "--" placeholder. Text with neither sign is grey.
        if (changePercent.contains("-") && !changePercent.contains("--")){
            findViewById<DinTextView>(R.id.tv_new_num).setTextColor(resources.getColor(R.color.color_02AC48))
            findViewById<DinTextView>(R.id.tv_new_percent).setTextColor(resources.getColor(R.color.color_02AC48))
        }else if(changePercent.contains("+")){
            findViewById<DinTextView>(R.id.tv_new_num).setTextColor(resources.getColor(R.color.color_E63535))
            findViewById<DinTextView>(R.id.tv_new_percent).setTextColor(resources.getColor(R.color.color_E63535))
        }else if(changePercent.contains("--")){
            findViewById<DinTextView>(R.id.tv_new_num).setTextColor(resources.getColor(R.color.simulate_98A0B3))
            findViewById<DinTextView>(R.id.tv_new_percent).setTextColor(resources.getColor(R.color.simulate_98A0B3))
        }else{
            findViewById<DinTextView>(R.id.tv_new_num).setTextColor(resources.getColor(R.color.simulate_98A0B3))
            findViewById<DinTextView>(R.id.tv_new_percent).setTextColor(resources.getColor(R.color.simulate_98A0B3))
        }
    }


    /**
     * 清空五档行情
     */
    fun clearQuotation() {
        this.post {
            // Price views get the reset colour simulate_five_tv_0A1428. Volume views only get
            // their text reset and keep their last colour.
            for (i in buyPriceViews?.indices!!) {
                buyPriceViews?.get(i)?.text = "--"
                context?.resources?.getColor(R.color.simulate_five_tv_0A1428)?.let { color ->
                    buyPriceViews?.get(i)?.setTextColor(color)
                }
                buyVolumeViews?.get(i)?.text = "--"
            }
            for (i in sellPriceViews?.indices!!) {
                sellPriceViews?.get(i)?.text = "--"
                context?.resources?.getColor(R.color.simulate_five_tv_0A1428)?.let { color ->
                    sellPriceViews?.get(i)?.setTextColor(color)
                }
                sellVolumeViews?.get(i)?.text = "--"
            }
            val v = findViewById<DinTextView>(R.id.tv_new_num)
            v.setText("--")
            val vpercent = findViewById<DinTextView>(R.id.tv_new_percent)
            vpercent.setText("--")
            // Resets the colour so the up or down colour set by updateLatestPrice does not stay
            // after clearing.
            findViewById<DinTextView>(R.id.tv_new_num).setTextColor(resources.getColor(R.color.simulate_five_tv_0A1428))
            findViewById<DinTextView>(R.id.tv_new_percent).setTextColor(resources.getColor(R.color.simulate_five_tv_0A1428))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Looks the price view up again by id; this is the same view that buyPriceViews holds
            // for that level.
            R.id.rl_five_buy_one -> dispatchOrder(findViewById<DinTextView>(R.id.tv_buy_one_percent))
            R.id.rl_five_buy_two -> dispatchOrder(findViewById<DinTextView>(R.id.tv_buy_two_percent))
            R.id.rl_five_buy_three -> dispatchOrder(findViewById<DinTextView>(R.id.tv_buy_three_percent))
            R.id.rl_five_buy_four -> dispatchOrder(findViewById<DinTextView>(R.id.tv_buy_four_percent))
            R.id.rl_five_buy_five -> dispatchOrder(findViewById<DinTextView>(R.id.tv_buy_five_percent))
            R.id.rl_five_sell_one -> dispatchOrder(findViewById<DinTextView>(R.id.tv_sell_one_percent))
            R.id.rl_five_sell_two -> dispatchOrder(findViewById<DinTextView>(R.id.tv_sell_two_percent))
            R.id.rl_five_sell_three -> dispatchOrder(findViewById<DinTextView>(R.id.tv_sell_three_percent))
            R.id.rl_five_sell_four -> dispatchOrder(findViewById<DinTextView>(R.id.tv_sell_four_percent))
            R.id.rl_five_sell_five -> dispatchOrder(findViewById<DinTextView>(R.id.tv_sell_five_percent))
        }
    }

    private fun dispatchOrder(textView: TextView) {
        // The displayed text is what gets sent, so an empty view or a "--" level (zero price or
        // cleared book) sends nothing. A row showing 10.52 sends "10.52".
        if (!StringUtils.isEmpty(textView.text.toString()) && !textView.text.toString().contains("--")) {
            buyOrSellListener?.onOrderRequested(textView.text.toString())
        }
    }

    interface OnBuyOrSellListener {
        /**
         * price is the formatted text taken from the view, not a parsed number.
         */
        fun onOrderRequested(price: String?)
    }

    fun setBuyOrSellOnClickListener(listener: OnBuyOrSellListener) {
        // Only one listener is held, so a later call replaces the earlier one.
        buyOrSellListener = listener
    }

    private fun formatPrice(price: Float): String {
        // Zero means there is no price at this level and shows "--". Any other value goes through
        // DecimalFormatUtils.format with 2.
        return if (price == 0.0f) "--" else DecimalFormatUtils.format(price, 2)
    }

    private fun formatVolume(volume: Long): String {
        // Volume is divided by 100 before formatting, so 12345 becomes 123.45 and is passed to
        // FormatUtils.formatNumber with 1 and false. Zero shows "--".
        return if (volume == 0L) "--" else FormatUtils.formatNumber(volume.toDouble() / 100, 1, false)
    }

    private fun changeColor(price: Float, lastClose: Float): Int {
        // A zero price is checked before the subtraction, so an empty level stays grey. Otherwise
        // 0 − 10.40 = −10.40 would colour it #08AA5C.
        if (price != 0.0f) {
            val color = price - lastClose
            return priceColor(color)
        }
        return Color.parseColor("#98A0B3")
    }

    /**
     * The argument is the difference computed by changeColor. Below zero gives #08AA5C, above zero
     * gives #E63535, and exactly zero gives #98A0B3.
     */
    fun priceColor(price: Float): Int {
        if (price < 0) return Color.parseColor("#08AA5C")
        if (price > 0) return Color.parseColor("#E63535")
        return Color.parseColor("#98A0B3")
    }
}
