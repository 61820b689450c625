/*
 * Shows the quote panel for one US-market stock. newInstance packs the stock and a market type
 * into the arguments, and onViewCreated reads them back and swaps in the application's resolved
 * copy of the stock if there is one. setupController builds the PanKouViewHolder, whose more
 * callback only sends an analytics event. updatePankou turns the stock into a price header, a
 * labelled list of cells and a PanKouModel for a second layout. It runs on every resume and on
 * each matching quote event from EventBus, and events arrive only between onResume, which
 * registers, and onPause, which unregisters.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lorneza.FdzqUtils
import com.lorneza.PriceFormatter
import com.lorneza.data.Stock
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.quote.detail.PriceColorHelper
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import kotlinx.android.synthetic.main.fragment_hk_us_pankou.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class USPankouFragment : BaseHKUSPankouFragment() {
    companion object {
        /**
         * 股票数据key
         */
        val stockKey = "stock"

        /**
         * 盘口市场类型
         */
        val marketKey = "key_market"

        /**
         * Both values travel in the arguments Bundle, so they survive fragment re-creation.
         * onViewCreated reads them back with the same two keys, and the stock must be Parcelable
         * for putParcelable.
         */
        fun newInstance(stock: Stock, marketType: String): USPankouFragment {
            val fragment = USPankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(stockKey, stock)
            bundle.putString(marketKey, marketType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onViewCreated reads the arguments. updatePankou and onStockEvent do nothing while
     * it is null, but the more callback dereferences it with !!.
     */
    private var stock: Stock? = null
    /**
     * Compared only against "market_guzhi" in the more callback. getString returns null when the
     * key is absent, and null simply fails that comparison.
     */
    private var marketType: String? = ""


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! on arguments means the fragment must be created with arguments, as newInstance
        // does.
        stock = arguments!!.getParcelable(stockKey) as Stock?
        marketType = arguments!!.getString(marketKey)

        // A non-null result from resolveStock replaces the parcelled stock; a null result leaves
        // the argument copy in place.
        val resetStock: Stock? = NBApplication.getInstance().resolveStock(stock)
        if (resetStock != null) {
            stock = resetStock
        }
    }

    /**
     * controller is left null when the fragment has no fragmentManager. updatePankou later calls
     * controller!!, so it needs a non-null controller set here first.
     */
    override fun setupController() {
        val manager = fragmentManager
        controller = if (manager != null) {
            PanKouViewHolder(common_pankou_layout, manager, object : MoreListener {
                override fun more() {
                    // The analytics event varies only in its type and market fields. An ETF sends
                    // type index, with market guzhi when marketType is market_guzhi and meigu
                    // otherwise. A non-ETF stock sends type gegu and market meigu.
                    if (isEtf()) {
                        if ("market_guzhi" == marketType) {
                            SensorsBaseEvent.onEvent(
                                "click_disk_port_more",
                                "title", stock!!.name,
                                "code", stock!!.code,
                                "type", "index",
                                "market", "guzhi"
                            )
                        } else {
                            SensorsBaseEvent.onEvent(
                                "click_disk_port_more",
                                "title", stock!!.name,
                                "code", stock!!.code,
                                "type", "index",
                                "market", "meigu"
                            )
                        }
                    } else {
                        SensorsBaseEvent.onEvent(
                            "click_disk_port_more",
                            "title", stock!!.name,
                            "code", stock!!.code,
                            "type", "gegu",
                            "market", "meigu"
                        )
                    }
                }
            }
            )
        } else {
            null
        }
        // ll_deliver_news is hidden on every call, whether or not a controller was built.
        ll_deliver_news.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Refreshing before registering draws the current stock at once instead of waiting for the
        // next quote event.
        updatePankou()
        // greenrobot EventBus throws if the same subscriber registers twice, so each register here
        // must be matched by the unregister in onPause.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause stops onStockEvent from redrawing the fragment while it is not
        // resumed.
        EventBus.getDefault().unregister(this)
    }



    /**
     * Does nothing while stock is null. The header gets a theme-mapped price color. The grid cells
     * get the raw colors from PriceColorHelper, while bindAShareViews gets the theme-mapped
     * versions of the open, high and low colors.
     */
    fun updatePankou() {
        if (stock != null) {
            val priceTextColor = getThemeColor(PriceFormatter.getPriceColor(NBApplication.getInstance(), stock!!))
            setPriceInfo(
                PriceFormatter.formatClosePrice(stock!!),
                PriceFormatter.formatUpDrop(stock!!),
                PriceFormatter.formatUpDropPercent(stock!!),
                priceTextColor
            )
            //开盘
            val todayOpenColor = PriceColorHelper.getOpenChangeColor(stock!!)
            //最高
            val maxColor = PriceColorHelper.getHighChangeColor(stock!!)
            //最低
            val minColor = PriceColorHelper.getLowChangeColor(stock!!)
            //均价
            val avgColor = PriceColorHelper.getAvgChangeColor(stock!!)

            //今开
            val todayOpenColorTheme = getThemeColor(todayOpenColor)
            //最高
            val maxColorTheme = getThemeColor(maxColor)
            //最低
            val minColorTheme = getThemeColor(minColor)

            // Empty PanKouData entries are added in pairs between groups of labelled cells. The
            // ETF branch yields 27 entries (4, 2 empty, 4, 2, 4, 2, 4, 2, 3). The other branch
            // yields 23 (6, 2, 4, 2, 4, 2, 3).
            val data = ArrayList<PanKouData>()
            if (isEtf()) {
                data.add(PanKouData("今开", PriceFormatter.formatOpenPrice(stock!!), todayOpenColor))
                data.add(PanKouData("最高", PriceFormatter.formatHightest(stock!!), maxColor))
                data.add(PanKouData("昨收", PriceFormatter.formatPreClose(stock!!)))
                data.add(PanKouData("最低", PriceFormatter.formatLowest(stock!!), minColor))

                data.add(PanKouData())
                data.add(PanKouData())

                data.add(PanKouData("总量", StockFormatter.getVolumeText(stock!!)))
                // The ETF branch takes its turnover text from StockFormatter.getFloatRatioText,
                // while the other branch uses PriceFormatter.formatTurnoverRate.
                data.add(PanKouData("换手率", StockFormatter.getFloatRatioText(stock!!)))
                data.add(PanKouData("金额", PriceFormatter.formatAmount(stock!!)))
                data.add(PanKouData("市盈率", PriceFormatter.formatSyttm(stock!!)))

                data.add(PanKouData())
                data.add(PanKouData())

                data.add(PanKouData("总市值", PriceFormatter.formatTotalMarketPrice(stock!!)))
                data.add(PanKouData("股息", StockFormatter.getTtmDivText(stock!!)))
                data.add(PanKouData("总股本", StockFormatter.getSharesOutText(stock!!)))
                data.add(PanKouData("股息率", StockFormatter.getTtmDivRateText(stock!!)))

                data.add(PanKouData())
                data.add(PanKouData())

                data.add(PanKouData("每手股数", StockFormatter.getTradingUnitText(stock!!)))
                data.add(PanKouData("每股收益", StockFormatter.getTtmEpsText(stock!!)))
                data.add(PanKouData("每手金额", StockFormatter.getLotValueText(stock!!)))
                data.add(PanKouData("每股净资产", PriceFormatter.formatMeiguJzc(stock!!)))

                data.add(PanKouData())
                data.add(PanKouData())

                // 市盈TTM shows a literal -- when FdzqUtils.isInvalid rejects netProfTTM. Otherwise
                // it shows the same formatSyttm text used for 市盈率.
                if (FdzqUtils.isInvalid(stock!!.netProfTTM)) {
                    data.add(PanKouData("市盈TTM", "--"))
                } else {
                    data.add(PanKouData("市盈TTM", PriceFormatter.formatSyttm(stock!!)))
                }
                data.add(PanKouData("振幅", PriceFormatter.formatAmplitude(stock!!)))
                data.add(PanKouData("市净率", PriceFormatter.formatSjl(stock!!)))
            } else {
                data.add(PanKouData("今开", PriceFormatter.formatOpenPrice(stock!!), todayOpenColor))
                data.add(PanKouData("最高", PriceFormatter.formatHightest(stock!!), maxColor))
                data.add(PanKouData("昨收", PriceFormatter.formatPreClose(stock!!)))
                data.add(PanKouData("最低", PriceFormatter.formatLowest(stock!!), minColor))

                // The average price needs dynaQuotation. Without it the cell shows -- but keeps
                // avgColor, so the entry count is the same either way.
                if (stock!!.dynaQuotation != null) {
                    data.add(
                        PanKouData(
                            "均价",
                            PriceFormatter.formatNum(stock!!.dynaQuotation.avg, false, 3),
                            avgColor
                        )
                    )
                } else {
                    data.add(PanKouData("均价", "--", avgColor))
                }

                data.add(PanKouData("振幅", PriceFormatter.formatAmplitude(stock!!)))

                data.add(PanKouData())
                data.add(PanKouData())

                data.add(PanKouData("总量", StockFormatter.getVolumeText(stock!!)))
                data.add(PanKouData("换手率", PriceFormatter.formatTurnoverRate(stock!!)))
                data.add(PanKouData("金额", PriceFormatter.formatAmount(stock!!)))
                data.add(PanKouData("市盈率", PriceFormatter.formatSyttm(stock!!)))

                data.add(PanKouData())
                data.add(PanKouData())

                data.add(PanKouData("总市值", PriceFormatter.formatTotalMarketPrice(stock!!)))
                data.add(PanKouData("每手股数", StockFormatter.getTradingUnitText(stock!!)))
                data.add(PanKouData("总股本", StockFormatter.getSharesOutText(stock!!)))
                data.add(PanKouData("每手金额", StockFormatter.getLotValueText(stock!!)))

                data.add(PanKouData())
                data.add(PanKouData())

                data.add(PanKouData("股息", StockFormatter.getTtmDivText(stock!!)))
                data.add(PanKouData("每股收益", StockFormatter.getTtmEpsText(stock!!)))
                data.add(PanKouData("股息率", StockFormatter.getTtmDivRateText(stock!!)))
            }
            setItems(data)

            //更新下面动态数据
            val todayOpens = PriceFormatter.formatOpenPrice(stock!!)
            val yesterdayClose = PriceFormatter.formatPreClose(stock!!)
            val maxPrice = PriceFormatter.formatHightest(stock!!)
            val minPrice = PriceFormatter.formatLowest(stock!!)
            val volumeStr = StockFormatter.getVolumeText(stock!!)
            val turnoverStr = PriceFormatter.formatAmount(stock!!)
            val amplitudeStr = PriceFormatter.formatAmplitude(stock!!)
            // These seven strings come from the same formatter calls as the matching grid cells,
            // and they are bound into a_pankou_layout instead of the list.
            val model = PanKouModel()
            model.todayOpens = todayOpens
            model.yesterdayClose = yesterdayClose
            model.highest = maxPrice
            model.lowest = minPrice
            model.volume = volumeStr
            model.turnover = turnoverStr
            model.amplitude = amplitudeStr

            // Gets the theme-mapped open, high and low colors. The !! throws if setupController
            // left controller null.
            controller!!.bindAShareViews(
                a_pankou_layout,
                model,
                todayOpenColorTheme,
                maxColorTheme,
                minColorTheme
            )
        }
    }

    /**
     * False when stock or its stockDetail is null. Only an isEtf value of exactly 1 counts as an
     * ETF.
     */
    fun isEtf(): Boolean {
        return stock?.stockDetail != null && stock!!.stockDetail.isEtf == 1
    }

    /**
     * 行情回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        // ThreadMode.MAIN delivers this on the main thread, so updatePankou can touch views
        // directly.
        val mStock = event.stock
        // A null stock on either side ends the handler without a redraw.
        if (stock == null || mStock == null) {
            return
        }
        // TextUtils.equals treats two null marketCodes as equal, so null codes on both sides still
        // count as the same stock.
        val isSameStock = TextUtils.equals(mStock.marketCode, stock?.marketCode)
        // Events with position 7 are ignored. The redraw reads the fragment's own stock field, not
        // mStock; the event's stock serves only for the marketCode comparison.
        if (isSameStock && event.position != 7) {
            //更新盘口数据
            updatePankou()
        }
    }

}
