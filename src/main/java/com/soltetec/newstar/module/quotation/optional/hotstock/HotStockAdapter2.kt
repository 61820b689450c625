/*
 * Shows a list of Stock rows with name, last price, change and change percent, with the three
 * numbers tinted by whether the stock is up or down. setStocks replaces the list and redraws every
 * row. Row clicks and add-button clicks go to the optional listener along with the bound position
 * and stock. When the user is not logged in, row 0 becomes a login prompt with a lock icon, and
 * the other rows reset any prompt styling left on recycled holders.
 */
package com.soltetec.newstar.module.quotation.optional.hotstock

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.StockUtils
import com.soltetec.newstar.support.utils.getPercentColor

class HotStockAdapter2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is empty until setStocks is called, so no rows show before then.
     */
    private var stocks: ArrayList<Stock> = ArrayList()
    var listener: OnHotStockClickListener? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always builds a HotStockViewHolder.
        bindHolder(viewHolder as HotStockViewHolder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(viewGroup, viewType)
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    fun setStocks(stock: ArrayList<Stock>) {
        // The caller's list is kept by reference, not copied.
        this.stocks = stock
        notifyDataSetChanged()
    }

    fun createHolder(parent: ViewGroup, viewType: Int): HotStockViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_hot_stock, parent, false)
        return HotStockViewHolder(view)
    }

    fun bindHolder(viewHolder: HotStockViewHolder, position: Int) {
        val stock = stocks[position]
        // A missing quotation or statistics block makes the value fall back to 0 rather than
        // dereferencing null.
        val price = if (stock?.dynaQuotation == null) 0.0f else stock.dynaQuotation.lastPrice.toFloat()
        val preClosePrice = if (stock?.statistics == null) 0.0f else stock.statistics.preClosePrice.toFloat()
        //上涨或下跌的颜色
        val color = getPercentColor(StockColorHelper.getChangePercent(stock))
        viewHolder.nameView?.text = stock?.name
        // The number of decimal places for price and change comes from the stock's market, while
        // the percent always uses 2.
        viewHolder.priceView?.text = QuotationFormatter.formatPrice(price, false, StockUtils.getFixNumByMarket(stock))
        viewHolder.upDownView?.text = QuotationFormatter.formatChange(price, preClosePrice, StockUtils.getFixNumByMarket(stock))
        viewHolder.upDownPercentView?.text = QuotationFormatter.formatPercent(price, preClosePrice, 2)
        viewHolder.priceView?.setTextColor(color)
        viewHolder.upDownView?.setTextColor(color)
        viewHolder.upDownPercentView?.setTextColor(color)
        viewHolder.nameView?.textSize = 15f

        // position is captured at bind time, and it stays current because setStocks rebinds every
        // row.
        viewHolder.itemLayout?.setOnClickListener {
            listener?.onItemClick(position, stock!!)
        }
        viewHolder.addView?.setOnClickListener {
            listener?.onAddClick(position, stock!!)
        }

        val helper = UserHelper.getInstance()
        if (helper.isLogin) {
            // When logged in, every row shows its stock and the add icon, and any lock icon left
            // on a recycled row is cleared.
            viewHolder.nameView?.setCompoundDrawables(null, null, null, null)
            viewHolder.addView?.setImageResource(R.mipmap.hot_stock_add)
        } else {
            // When logged out, only row 0 becomes the prompt, which overwrites the stock name set
            // above.
            if (position == 0) {
                val drawable = context.resources.getDrawable(R.mipmap.hot_stock_lock)

                // setCompoundDrawables draws nothing unless bounds are set; using minimumWidth for
                // both sides makes the icon square.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumWidth)
                viewHolder.nameView?.setCompoundDrawables(drawable, null, null, null)
                viewHolder.nameView?.text = context.resources.getString(R.string.login_to_check)
                viewHolder.nameView?.setTextColor(context.resources.getColor(R.color.god_eye_add_stock_prefix))
                viewHolder.addView?.setImageResource(R.mipmap.hot_stock_login)
            } else {
                viewHolder.nameView?.setCompoundDrawables(null, null, null, null)
                // Restores the layout's original name colors in case this holder last showed the
                // row 0 prompt.
                viewHolder.nameView?.setTextColor(viewHolder.nameTextColors)
                viewHolder.addView?.setImageResource(R.mipmap.hot_stock_add)
            }
        }
    }

    class HotStockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView? = itemView.findViewById(R.id.tv_stock_name)
        val upDownView: TextView? = itemView.findViewById(R.id.tv_up_down)
        val upDownPercentView: TextView? = itemView.findViewById(R.id.tv_up_down_percent)
        val priceView: TextView? = itemView.findViewById(R.id.tv_current_price)
        val addView: ImageView? = itemView.findViewById(R.id.iv_add_hot_stock)
        val itemLayout: LinearLayout? = itemView.findViewById(R.id.ll_hot_stock_item)
        /**
         * Captured when the holder is created, before any bind recolors the name, so the layout
         * default can be restored later.
         */
        val nameTextColors = nameView?.textColors

    }

    interface OnHotStockClickListener {
        fun onItemClick(position: Int, stock : Stock)

        fun onAddClick(position: Int, stock: Stock)
    }
}
