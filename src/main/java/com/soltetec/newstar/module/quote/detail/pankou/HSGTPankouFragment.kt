/*
 * Shows the quote header and panel figures for one stock passed in a Bundle argument. newInstance
 * stores the stock, and onViewCreated reads it back and swaps in the application's resolved copy
 * when one exists. refreshQuote formats the price, change and ten panel values into a list for
 * setItems, and fills a PanKouModel for the controller's grid. The fragment listens on EventBus
 * only between onResume and onPause, and onStockEvent redraws when a stock with a matching market
 * code arrives.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorneza.FdStockUtils
import com.lorneza.data.Stock
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.PriceColorHelper
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import kotlinx.android.synthetic.main.fragment_hkus_pankou.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 沪深港通盘口
 */
class HSGTPankouFragment : BaseHKUSPankouFragment() {

    /**
     * 个股对象
     */
    private var stock: Stock? = null

    /**
     * Builds the controller only when a fragment manager is attached, so otherwise controller
     * stays null; the more-listener logs a click event tagged with the stock's name and code.
     */
    override fun setupController() {
        controller = fragmentManager?.let {
            PanKouViewHolder(common_pankou_layout, it, object : MoreListener {
                override fun more() {
                    SensorsBaseEvent.onEvent("click_disk_port_more",
                            "title", stock!!.name, "code", stock!!.code, "type", "gegu", "market", "hushen")
                }
            })
        }
        // Hides the ll_deliver_news row for this panel.
        ll_deliver_news.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must already be set, as newInstance does; the !! throws if the fragment was
        // created any other way.
        val bundle = arguments!!
        this.stock = bundle.getParcelable(stockKey)
        // The resolved stock replaces the parcelled one only when non-null, so a failed lookup
        // keeps the argument copy.
        val stock = NBApplication.getInstance().resolveStock(this.stock)
        if (stock != null) {
            this.stock = stock
        }
    }

    override fun onResume() {
        super.onResume()
        // Draws once from the current stock before listening, so the screen is filled even if no
        // event arrives.
        refreshQuote()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume; EventBus rejects registering the same
        // subscriber twice, so without this the next resume would fail.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 用当前个股刷新报价和盘口数据
     */
    private fun refreshQuote() {
        // Does nothing while stock is null; the change color picked here is shared by the price,
        // change and change-percent texts.
        stock?.let {
            val color = getThemeColor(FdStockUtils.getChangeColor(NBApplication.getInstance(), it))
            val currentPrice = FdStockUtils.formatCurrentPrice(it)
            tv_current_price.text = currentPrice
            tv_current_price.setTextColor(color)
            //如果当前字符过长，就缩小字号
            if (currentPrice.length > 7) {
                tv_current_price.textSize = 25f
            } else {
                tv_current_price.textSize = 30f
            }
            tv_change.text = FdStockUtils.formatChange(it)
            tv_change.setTextColor(color)
            tv_change_percent.text = FdStockUtils.formatChangePercent(it)
            tv_change_percent.setTextColor(color)
            val openColor = PriceColorHelper.getOpenChangeColor(it)
            val highColor = PriceColorHelper.getHighChangeColor(it)
            val lowColor = PriceColorHelper.getLowChangeColor(it)
            // Ten labelled entries in a fixed order; only open, high and low are given a color,
            // the rest are built without one.
            val mList = ArrayList<PanKouData>()
            val todayOpen = FdStockUtils.formatOpenPrice(it)
            mList.add(PanKouData("今开", todayOpen, openColor))
            val high = FdStockUtils.formatHightest(it)
            mList.add(PanKouData("最高", high, highColor))
            val sumAmount = FdStockUtils.formatVolumn(it)
            mList.add(PanKouData("成交量", sumAmount))
            val yesterdayClose = FdStockUtils.formatPreClose(it)
            mList.add(PanKouData("昨收", yesterdayClose))
            val low = FdStockUtils.formatLowest(it)
            mList.add(PanKouData("最低", low, lowColor))
            val value = FdStockUtils.formatAmount(it)
            mList.add(PanKouData("成交额", value))
            val rate = FdStockUtils.formatTurnoverRate(it)
            mList.add(PanKouData("换手率", rate))
            val pe = FdStockUtils.formatPeRatio(it)
            mList.add(PanKouData("市盈率", pe))
            val totalValue = FdStockUtils.formatTotalMarketPrice(it)
            mList.add(PanKouData("总市值", totalValue))
            val range = FdStockUtils.formatAmplitude(it)
            mList.add(PanKouData("振幅", range))
            setItems(mList)
            // Starts from the no-arg constructor's empty strings and fills only seven fields, so
            // the other fields stay empty when the grid controller binds it.
            val model = PanKouModel()
            model.todayOpens = FdStockUtils.formatOpenPrice(it)
            //昨日收盘
            model.yesterdayClose = FdStockUtils.formatPreClose(it)
            model.highest = FdStockUtils.formatHightest(it)
            model.lowest = FdStockUtils.formatLowest(it)
            model.volume = FdStockUtils.formatVolumn(it)
            model.turnover = FdStockUtils.formatAmount(it)
            model.amplitude = FdStockUtils.formatAmplitude(it)
            //绑定六宫格数据
            controller!!.bindAShareViews(a_pankou_layout, model, getThemeColor(openColor), getThemeColor(highColor), getThemeColor(lowColor))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        // Events whose position is 7 are ignored. Any other event triggers a redraw only when its
        // stock shares this stock's market code, and the redraw reads this fragment's own stock,
        // not the event's.
        if (event.position != 7) {
            val stock = event.stock
            if (stock != null && this.stock != null && TextUtils.equals(stock.marketCode,
                            this.stock?.marketCode)) {
                refreshQuote()
            }
        }
    }

    companion object {

        /**
         * The same key writes the stock in newInstance and reads it in onViewCreated.
         */
        private var stockKey = "stock"

        fun getStockKey(): String {
            return stockKey
        }

        /**
         * Use this to create the fragment, since onViewCreated needs the parcelled stock argument.
         */
        fun newInstance(stock: Stock): HSGTPankouFragment {
            val fragment = HSGTPankouFragment()
            val bundle = Bundle().apply {
                putParcelable(getStockKey(), stock)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
