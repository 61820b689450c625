/*
 * Shows each NewsInfo as a topic card: the first column's image and "#name", the news title, and
 * up to two stock panels whose colors follow each stock's rise/fall state. convert hands every row
 * to bindNewsItem, which hides both stock panels, fills them through bindStockView for the first
 * two stocks, and wires clicks to the optional listener. bindStockView gets its percentage text
 * from formatUpDropPercent.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.FdStockUtils
import com.lorneza.StockColorHelper
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.SubjectCardBinding
import com.soltetec.newstar.support.createRoundedBackground
import com.soltetec.newstar.support.getRiseFallBgColor
import com.soltetec.newstar.support.getRiseFallTextColor
import com.sina.ggt.httpprovider.data.NewsInfo
import org.jetbrains.anko.backgroundDrawable

class MainNewsColumnAdapter(
    newsList: MutableList<NewsInfo>,
    val listener: ColumnActionListener?
) : BaseQuickAdapter<NewsInfo, BaseViewHolder>(newsList) {

    init {
        // The base class is given only the list, so the row layout is set here before any row is
        // bound.
        mLayoutResId = R.layout.subject_header_hot_item
    }

    override fun convert(helper: BaseViewHolder, item: NewsInfo) {
        bindNewsItem(helper, item)
    }

    protected fun bindNewsItem(helper: BaseViewHolder, newsInfo: NewsInfo) {
        val binding: SubjectCardBinding = SubjectCardBinding.bind(helper.itemView)
        val columnBeans = newsInfo.columnBeans
        val imageUrl = columnBeans?.firstOrNull()?.image
        binding.subjectImage.loadWithOptions(
            imageUrl,
            4,
            R.drawable.sp_placeholder_4radius,
            R.drawable.sp_placeholder_4radius
        )
        // With no column or no name, the header shows a bare "#".
        binding.subjectTitle.text = "#" + (newsInfo.columnBeans?.firstOrNull()?.name ?: "")
        binding.newsTitle.text = newsInfo.newsTitle ?: ""
        // Rows are recycled, so both panels are hidden first; otherwise a card with fewer stocks
        // would keep showing the previous item's stock.
        binding.firstStockPanel.invisible()
        binding.secondStockPanel.invisible()
        // Only indexes 0 and 1 are bound and later stocks are ignored; a null or empty list leaves
        // both panels hidden.
        newsInfo.stockList?.forEachIndexed { index, stock ->
            when (index) {
                0 -> {
                    bindStockView(binding.firstStockPanel, binding.firstStockName, binding.firstStockValue, stock)
                    // The handler is set again on each bind so a recycled panel reports the stock
                    // it now shows.
                    binding.firstStockPanel.click {
                        listener?.onStockClick(stock)
                    }
                }
                1 -> {
                    bindStockView(binding.secondStockPanel, binding.secondStockName, binding.secondStockValue, stock)
                    binding.secondStockPanel.click {
                        listener?.onStockClick(stock)
                    }
                }
            }
        }
        binding.titlePanel.click {
            listener?.onTitleClick(newsInfo)
        }
        binding.cardPanel.click {
            listener?.onCardClick(newsInfo)
        }
    }

    private fun bindStockView(layout: RelativeLayout, nameView: TextView, valueView: TextView, stock: Stock) {
        // One rise/fall state drives the name color, the value color and the panel background, so
        // all three always match.
        val riseFallColorState = StockColorHelper.getRiseFallValue(stock)
        layout.visible()
        nameView.text = stock.name
        nameView.setTextColor(getRiseFallTextColor(riseFallColorState))
        valueView.text = formatUpDropPercent(stock)
        valueView.setTextColor(getRiseFallTextColor(riseFallColorState))
        layout.backgroundDrawable = createRoundedBackground(getRiseFallBgColor(riseFallColorState))
    }

    private fun formatUpDropPercent(stock: Stock): String {
        // A missing last price or previous close falls back to 0f before the change is computed,
        // and 2 is passed as the last argument.
        return FdStockUtils.getUpDropPercent(
            stock.dynaQuotation?.lastPrice?.toFloat() ?: 0f,
            stock.statistics?.preClosePrice?.toFloat() ?: 0f,
            2
        )
    }

    /**
     * The adapter raises these events, and the listener may be null, in which case clicks do
     * nothing.
     */
    interface ColumnActionListener {
        fun onStockClick(stock: Stock)
        fun onTitleClick(newsInfo: NewsInfo)
        fun onCardClick(newsInfo: NewsInfo)
    }
}
