/*
 * Shows one stock's quote figures (price, change, open, high, low, previous close, turnover,
 * market value, volume, amplitude and two more) plus a currency label. The stock arrives through
 * newInstance's arguments and is passed through NBApplication.resolveStock in onViewCreated. Views
 * are redrawn on every resume and on each main-thread EventBus StockItem with a matching market
 * code. Registration is tied to onResume/onPause, so events are handled only while the fragment is
 * resumed.
 */
package com.soltetec.newstar.module.quote.detail.plate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorneza.PriceFormatter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.module.NBApplication

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlatePankouFragment : NBBaseFragment<DisposablePresenter<*, *>>() {

    /**
     * Stays null when no stock was passed; every view update is then skipped.
     */
    private var stock: Stock? = null

    companion object {

        /**
         * The argument key shared by newInstance and onViewCreated.
         */
        val stockKey: String = "stock"
            get() {
                return field
            }
        fun newInstance(stock: Stock?): PlatePankouFragment {
            val fragment = PlatePankouFragment()
            val bundle = Bundle()
            bundle.putParcelable(stockKey, stock)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pankou_plate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // arguments!! requires the fragment to have an arguments bundle, as newInstance gives it.
        this.stock = arguments!!.getParcelable(stockKey)
        this.stock?.let {
            // The stock read from the arguments is replaced by what resolveStock returns; all
            // later updates read this one.
            this.stock = NBApplication.getInstance().resolveStock(it)
        }
        updateMoneyType()
    }

    private fun updateMoneyType() {
        // A null stock falls through to the Hong Kong dollar label.
        if(stock != null && stock!!.isUsExchange()){
            requireView().findViewById<TextView>(R.id.tv_money_type).text = "美元"
        }else{
            requireView().findViewById<TextView>(R.id.tv_money_type).text = "港元"
        }
    }

    override fun onResume() {
        super.onResume()
        updateQuoteViews()
        // Paired with the unregister in onPause; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }


    private fun updateQuoteViews() {
        this.stock?.let {
            // One color is shared by price, change and change percent; open, high and low each get
            // their own color attribute, and the remaining fields keep the layout's color.
            val priceColor = getThemeColor(PriceFormatter.getPriceColorAttr(NBApplication.getInstance(), it))

            requireView().findViewById<TextView>(R.id.tv_current_price).text = PriceFormatter.formatPrice(it)
            requireView().findViewById<TextView>(R.id.tv_current_price).setTextColor(priceColor)

            requireView().findViewById<TextView>(R.id.tv_change).text = PriceFormatter.formatChange(it)
            requireView().findViewById<TextView>(R.id.tv_change).setTextColor(priceColor)

            requireView().findViewById<TextView>(R.id.tv_change_percent).text = PriceFormatter.formatChangePercent(it)
            requireView().findViewById<TextView>(R.id.tv_change_percent).setTextColor(priceColor)

            requireView().findViewById<TextView>(R.id.tv_jk).text = PriceFormatter.formatJk(it)
            requireView().findViewById<TextView>(R.id.tv_jk).setTextColor(getThemeColor(PriceFormatter.getJkColorAttr(NBApplication.getInstance(), it)))

            requireView().findViewById<TextView>(R.id.tv_zuigao).text = PriceFormatter.formatHigh(it)
            requireView().findViewById<TextView>(R.id.tv_zuigao).setTextColor(getThemeColor(PriceFormatter.getHighColorAttr(NBApplication.getInstance(), it)))

            requireView().findViewById<TextView>(R.id.tv_zuidi).text = PriceFormatter.formatLow(it)
            requireView().findViewById<TextView>(R.id.tv_zuidi).setTextColor(getThemeColor(PriceFormatter.getLowColorAttr(NBApplication.getInstance(), it)))

            requireView().findViewById<TextView>(R.id.tv_zs).text = PriceFormatter.formatPrevClose(it)

            requireView().findViewById<TextView>(R.id.tv_cje).text = PriceFormatter.formatTurnover(it)

            requireView().findViewById<TextView>(R.id.tv_zsz).text = PriceFormatter.formatMarketValue(it)

            requireView().findViewById<TextView>(R.id.tv_cjl).text = PriceFormatter.formatVolume(it)

            requireView().findViewById<TextView>(R.id.tv_zhenfu).text = PriceFormatter.formatAmplitude(it)

            requireView().findViewById<TextView>(R.id.tv_zjs).text = PriceFormatter.formatZjs(it)

            requireView().findViewById<TextView>(R.id.tv_djs).text = PriceFormatter.formatDjs(it)


        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {

        // Events are ignored while either side has no stock.
        if(stock == null || event.stock == null){
            return
        }
        // TextUtils.equals handles nulls, so only events for this market code pass.
        if (TextUtils.equals(
                event.stock.marketCode,
                stock?.marketCode
            )
        ) {
            // Events at position 7 cause no redraw. The redraw reads this fragment's own stock,
            // not event.stock.
            if (event.position != 7) {
                updateQuoteViews()
            }
        }
    }
}
