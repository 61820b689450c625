/*
 * Shows one stock's price and quote rows in the base panel and keeps them current from stock
 * events. newInstance stores the stock in the arguments. onViewCreated reads it back and replaces
 * it with the result of NBApplication's resolveStock when that result is non-null. Each onResume
 * redraws once through updateQuote and registers with EventBus, and onPause unregisters, so events
 * are handled only while the fragment is resumed. onStockEvent swaps in a newer Stock with the
 * same market code and redraws. updateQuote builds the price line, the row list for the holder and
 * the compact PanKouModel, all from that one Stock.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorneza.FdStockUtils
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.PriceColorHelper
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HKPankouFragment : BaseHKUSPankouFragment() {
    /**
     * Set from the arguments in onViewCreated and replaced by each matching stock event;
     * updateQuote and the more-click listener read it.
     */
    private var stock: Stock? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the base class's layout without attaching it, because the fragment system
        // attaches the returned view itself.
        return inflater.inflate(layoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs setupController first; stock is read there only later, when the more action
        // fires, so stock need not be set yet.
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was created without arguments; newInstance always supplies them.
        stock = arguments!!.getParcelable(stockKey)
        val resolveStock = NBApplication.getInstance().resolveStock(stock)
        if (resolveStock != null) {
            stock = resolveStock
        }
    }

    override fun setupController() {
        val fragmentManager = fragmentManager
        controller = fragmentManager?.let {
            PanKouViewHolder(
                requireView().findViewById(R.id.common_pankou_layout),
                it,
                object : MoreListener {
                    // Only reports an analytics event; stock is read at click time and is expected
                    // to be set by then.
                    override fun more() {
                        SensorsBaseEvent.onEvent(
                            "click_disk_port_more",
                            "title", stock!!.name,
                            "code", stock!!.getCode(),
                            "type", "gegu",
                            "market", "ganggu"
                        )
                    }
                })
        }
        requireView().findViewById<LinearLayout>(R.id.ll_deliver_news).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Redraws before registering, so the panel shows the stock held now instead of waiting for
        // an event.
        updateQuote()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新价格及盘口数据
     */
    private fun updateQuote() {
        // Without a stock nothing is drawn.
        val stock = this.stock ?: return

        // The main price color comes from last price minus previous close, scaled by 100 before
        // FdStockUtils picks a color resource. For example, a last price of 10.05 and a close of
        // 10.00 give 0.05, which is passed as 5. If either quote part is missing, the color for 0
        // is used.
        val priceColorResId = if (stock.dynaQuotation != null && stock.statistics != null) {
            val upDrop: Float = (stock.dynaQuotation!!.lastPrice
                    - stock.statistics!!.preClosePrice).toFloat()
            getThemeColor(
                FdStockUtils.getChangeColorRes(
                    NBApplication.getInstance(),
                    upDrop * 100
                )
            )
        } else {
            getThemeColor(FdStockUtils.getChangeColorRes(NBApplication.getInstance(), 0f))
        }

        // These color ids go into the row list unchanged, while the theme-resolved versions below
        // go to the compact panel.
        val openChangeColor = PriceColorHelper.getOpenChangeColor(stock)
        val htChangeColor = PriceColorHelper.getHighChangeColor(stock)
        val ltChangeColor = PriceColorHelper.getLowChangeColor(stock)
        val avgChangeColor = PriceColorHelper.getAvgChangeColor(stock)

        val openThemeColor = getThemeColor(openChangeColor)
        val htThemeColor = getThemeColor(htChangeColor)
        val ltThemeColor = getThemeColor(ltChangeColor)

        val currentPrice: String = FdStockUtils.formatClosePrice(stock)
        val changePrice: String = FdStockUtils.formatUpDrop(stock)
        val changePricePercent: String =
            FdStockUtils.formatUpDropPercent(stock)
        setPriceInfo(
            currentPrice, changePrice, changePricePercent,
            priceColorResId
        )
        // The order of the adds is the order of the rows the holder receives.
        val list = ArrayList<PanKouData>()

        val jin: String = FdStockUtils.formatOpenPrice(stock)
        list.add(PanKouData("今开", jin, openChangeColor))

        val zuigao: String = FdStockUtils.formatHightest(stock)
        list.add(
            PanKouData(
                "最高", zuigao, htChangeColor
            )
        )
        val zuoshou: String = FdStockUtils.formatPreClose(stock)
        list.add(PanKouData("昨收", zuoshou))

        val zuidi: String = FdStockUtils.formatLowest(stock)
        list.add(
            PanKouData(
                "最低", zuidi, ltChangeColor
            )
        )
        if (stock.dynaQuotation != null) {
            // Average price is formatted with 3 decimal places; without dynaQuotation the row
            // shows "--".
            val avgPrice: String = FdStockUtils.formatNum(stock.dynaQuotation!!.avg, false, 3)
            list.add(PanKouData("均价", avgPrice, avgChangeColor))
        } else {
            list.add(PanKouData("均价", "--", avgChangeColor))
        }
        val zhenfu: String = FdStockUtils.formatAmplitude(stock)
        list.add(PanKouData("振幅", zhenfu))


        // No-argument PanKouData entries pad the list between groups of labeled rows, so changing
        // their count shifts the position of every later row.
        list.add(PanKouData())
        list.add(PanKouData())


        // 总量
        val volume: String = StockFormatter.getVolumeText(stock)
        list.add(PanKouData("总量", volume))
        //hsl换手率
        val hsl: String = StockFormatter.getFloatRatioText(stock)
        list.add(PanKouData("换手率", hsl))
        //金额
        val jine: String = FdStockUtils.formatAmount(stock)
        list.add(PanKouData("金额", jine))

        // 市盈率
        val zuixin: String = FdStockUtils.formatSyttm(stock)
        list.add(PanKouData("市盈率", zuixin))

        list.add(PanKouData())
        list.add(PanKouData())

        val shizhi = FdStockUtils.formatTotalMarketPrice(stock)
        //总市值
        list.add(PanKouData("总市值", shizhi))

        // 52周最高
        val zuigao52week: String = FdStockUtils.format52Hightest(stock)
        // The 52-week high and low rows use fixed red and green color ids instead of a color
        // derived from the price.
        list.add(
            PanKouData(
                "52周高", zuigao52week, R.color.quotation_module_price_red_new
            )
        )
        // 总股本
        val zonggu: String = StockFormatter.getSharesOutText(stock)
        list.add(PanKouData("总股本", zonggu))
        // 52周低
        val zuidi52week: String = FdStockUtils.format52Lowest(stock)
        list.add(
            PanKouData(
                "52周低", zuidi52week, R.color.quotation_module_price_green_new
            )
        )

        list.add(PanKouData())
        list.add(PanKouData())

        //每手股数
        val meishougusu: String = StockFormatter.getTradingUnitText(stock)
        list.add(PanKouData("每手股数", meishougusu))

        // 每股收益
        val meigushouyi: String = StockFormatter.getTtmEpsText(stock)
        list.add(PanKouData("每股收益", meigushouyi))

        //每手金额
        val meishoujine = StockFormatter.getLotValueText(stock)
        list.add(PanKouData("每手金额", meishoujine))


        list.add(PanKouData())
        list.add(PanKouData())
        list.add(PanKouData())

        //股息
        val gux: String = StockFormatter.getTtmDivText(stock)
        list.add(PanKouData("股息", gux))

        list.add(PanKouData())

        //股息率
        val guxlv: String = StockFormatter.getTtmDivRateText(stock)
        list.add(PanKouData("股息率", guxlv))
        // Hands the full list to the holder; this needs controller to be non-null.
        setItems(list)
        //更新简易盘口数据
        val panKouModel = PanKouModel()
        panKouModel.todayOpens = FdStockUtils.formatOpenPrice(stock)
        panKouModel.yesterdayClose = FdStockUtils.formatPreClose(stock)
        panKouModel.highest = FdStockUtils.formatHightest(stock)
        panKouModel.lowest = FdStockUtils.formatLowest(stock)
        panKouModel.volume = StockFormatter.getVolumeText(stock)
        panKouModel.turnover = FdStockUtils.formatAmount(stock)
        panKouModel.amplitude = FdStockUtils.formatAmplitude(stock)
        // Throws if no fragment manager existed when setupController ran.
        controller!!.bindAShareViews(
            requireView().findViewById(R.id.a_pankou_layout),
            panKouModel, openThemeColor, htThemeColor, ltThemeColor
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(stockItem: StockItem) {
        // 同一只股票的行情更新时刷新
        if (stockItem.position != 7 && stock != null && stockItem.stock != null && TextUtils.equals(
                stockItem.stock.getMarketCode(),
                stock?.getMarketCode()
            )
        ) {
            stock = stockItem.stock
            updateQuote()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument key shared by newInstance and onViewCreated; only this class can change it.
         */
        var stockKey = "stock"
            private set

        fun newInstance(stock: Stock): HKPankouFragment {
            val fragment = HKPankouFragment()
            val bundle: Bundle = Bundle()
            bundle.putParcelable(stockKey, stock)
            fragment.arguments = bundle
            return fragment
        }
    }
}
