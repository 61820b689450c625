/*
 * Lays out pinned news cards with edge margins that depend on position. The title is drawn with a
 * pin icon in front of it, and a tap passes the item to the listener given at construction.
 * Margins are written onto the item's existing layout params on each bind, so a recycled view
 * takes the margins of its new position.
 */
package com.soltetec.newstar.module.headline.section.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.databinding.ItemRecNewsBinding
import com.sina.ggt.httpprovider.data.news.SubjectNews

/**
 *
 *@desc 置顶新闻
 */
class SectionTopAdapter(private val onNewsItemClickListener: (SubjectNews) -> Unit) : BaseQuickAdapter<SubjectNews, BaseViewHolder>(R.layout.column_top_item, emptyList()) {
    override fun convert(holder: BaseViewHolder, item: SubjectNews) {
        bindNews(holder, item)
    }

    private fun bindNews(helper: BaseViewHolder, news: SubjectNews) {
        val binding = ItemRecNewsBinding.bind(helper.itemView)
        // The cast assumes the item view's params are RecyclerView params; they are changed in
        // place.
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams

        val position = helper.adapterPosition
        // Branches are tried in order, so a single item at position 0 takes the first case: 16dp
        // left and 6dp right. With 3 items, positions 0, 1 and 2 get 16/6, 6/6 and 6/16.
        when (position) {
            0 -> {
                layoutParams.leftMargin = 16.dp2px().toInt()
                layoutParams.rightMargin = 6.dp2px().toInt()
            }
            itemCount - 1 -> {
                layoutParams.leftMargin = 6.dp2px().toInt()
                layoutParams.rightMargin = 16.dp2px().toInt()
            }
            else -> {
                layoutParams.leftMargin = 6.dp2px().toInt()
                layoutParams.rightMargin = 6.dp2px().toInt()
            }
        }

        binding.titleText.text = buildTitle(helper.itemView.context, news.title)
        binding.readCountText.text = news.readCount
        binding.container.click { onNewsItemClickListener.invoke(news) }
    }

    private fun buildTitle(context: Context, title: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        /*占位字符，显示为置顶图标*/
        val span = SpannableString("*")
        // The ImageSpan covers the one placeholder character, so the icon is drawn instead of "*".
        // EXCLUSIVE_EXCLUSIVE keeps text added at either edge outside the span.
        span.setSpan(ImageSpan(context, R.drawable.ic_column_top_icon), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(span)
        // The leading space separates the icon from the title; a null title leaves only the icon
        // and the space.
        builder.append(" ${title ?: ""}")
        return builder
    }
}
