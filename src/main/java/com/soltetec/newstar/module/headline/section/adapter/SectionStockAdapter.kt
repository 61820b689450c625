/*
 * Binds stocks into tiles colored by whether they rise or fall. Each row shows the name and the
 * percent change. Text color, background and trend icon all follow the sign of one ratio. A click
 * hands the bound stock to the listener given at construction.
 */
package com.soltetec.newstar.module.headline.section.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.nortevio.ngt.quotation.utils.QuotationUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.lorneza.getRatio
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.databinding.StockItemBinding
import com.soltetec.newstar.support.getRiseFallBgColor
import com.soltetec.newstar.support.getRiseFallTextColor
import org.jetbrains.anko.backgroundDrawable

/**
 *
 * @desc 股票板块
 */
class SectionStockAdapter(private val onStockClickListener: (Stock) -> Unit): BaseQuickAdapter<Stock, BaseViewHolder>(R.layout.column_stock_item, emptyList()) {
    override fun convert(holder: BaseViewHolder, item: Stock?) {
        bindStock(holder, item)
    }

    private fun bindStock(helper: BaseViewHolder, stock: Stock?) {
        // The binding is rebuilt from the recycled item view on every bind.
        val binding = StockItemBinding.bind(helper.itemView)
        // A null item binds nothing.
        if (stock != null) {
            // The ratio is read once, and it drives both text colors, the background and the icon.
            val ratio = stock.getRatio()
            binding.stockNameText.text = stock.name ?: ""
            binding.stockRatioText.text = stock.getRatioText()
            binding.stockNameText.setTextColor(getRiseFallTextColor(ratio))
            binding.stockRatioText.setTextColor(getRiseFallTextColor(ratio))
            binding.container.backgroundDrawable = createPanelBackground(getRiseFallBgColor(ratio))
            binding.stockTypeImage.setImageResource(ratio.getTrendIcon())
            binding.container.click { onStockClickListener.invoke(stock) }
        }
    }

    private fun createPanelBackground(color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Gives a 2dp corner radius.
            cornerRadius = 2.dp2px().toFloat()
            setColor(color)
        }
    }

    private fun Stock.getRatioText() : String {
        // A missing last price or previous close becomes 0 before QuotationUtils formats the
        // percent to 2 decimals.
        val price = dynaQuotation?.lastPrice?.toFloat() ?: 0f
        val preClosePrice = statistics?.preClosePrice?.toFloat() ?: 0f
        return QuotationUtils.getUpDropPercent(price, preClosePrice, 2)
    }

    /**
     * Only the sign matters. 0.0 maps to the flat icon, and so does NaN, because both comparisons
     * are false for it.
     */
    private fun Double.getTrendIcon() : Int {
        return when {
            this > 0 -> R.drawable.ic_stock_rise
            this < 0 -> R.drawable.ic_stock_fail
            else -> R.drawable.ic_stock_flat
        }
    }
}
