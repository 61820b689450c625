/*
 * Section feed adapter that rewrites item titles to carry the first column's name after the parent
 * has bound each row. Video rows gain a bracketed prefix only for column type 1. Article rows use
 * either the bracketed form or a colored hashtag prefix, depending on the column type.
 */
package com.soltetec.newstar.module.headline.concern.adapter

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.databinding.NewsFeedItemBinding
import com.soltetec.newstar.databinding.VideoNewsItemBinding2
import com.soltetec.newstar.module.headline.section.adapter.SectionDetailAdapter
import com.sina.ggt.httpprovider.data.news.SubjectNews

class SubjectColumnThemeAdapter(activity: Activity, listener: SectionDetailAdapter.SectionItemListener?): SectionDetailAdapter(activity, listener) {

    /**
     * Only type 1 with a non-empty column name changes the title, so a column "Macro" and title
     * "Rates" become 【Macro】Rates. Other cases keep the title the parent set.
     */
    override fun bindVideo(helper: BaseViewHolder, it: SubjectNews?) {
        super.bindVideo(helper, it)
        val binder = VideoNewsItemBinding2.bind(helper.itemView)
        val columnName = it?.columnBeans?.firstOrNull()?.name
        when(it?.columnType) {
            1 -> if (!StringUtils.isEmpty(columnName)) {
                binder.titleText.text = "【$columnName】${it?.title ?: ""}"
            }
        }
    }

    /**
     * Unlike videos, articles always get their title reassigned here, falling back to the plain
     * title when no column name exists or the type is neither 1 nor 2.
     */
    override fun bindArticle(helper: BaseViewHolder, it: SubjectNews?) {
        super.bindArticle(helper, it)
        val binder = NewsFeedItemBinding.bind(helper.itemView)
        val columnName = it?.columnBeans?.firstOrNull()?.name
        if (StringUtils.isEmpty(columnName)) {
            binder.titleText.text = it?.title ?: ""
        } else {
            when(it?.columnType) {
                1 -> {
                    binder.titleText.text = "【$columnName】${it?.title ?: ""}"
                }
                2 -> {
                    // Flash items have the introduction shown after the hashtag instead of the
                    // title.
                    if (it?.attributes?.isFlashNews() == true){
                        binder.titleText.text = this.buildTitle(it?.isRead == true, columnName, it?.introduction?: "")
                    } else {
                        binder.titleText.text = this.buildTitle(it?.isRead == true, columnName, it?.title ?: "")
                    }

                }
                else -> {
                    binder.titleText.text = it?.title ?: ""
                }
            }
        }

    }

    /**
     * Builds "#name " followed by the title, coloring only the hashtag part: grey once read, blue
     * otherwise. For example, name "Macro" with title "Rates" gives "#Macro Rates" with the span
     * covering the first 7 characters.
     */
    private fun buildTitle(read: Boolean, columnName: String?, title: String?): SpannableStringBuilder{
        val builder = SpannableStringBuilder("")
        val columnNameSpan = SpannableString("#$columnName ")
        if (read) {
            columnNameSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 0, columnNameSpan.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else{
            columnNameSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FF3D7DFF")), 0, columnNameSpan.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(columnNameSpan)
        builder.append(title)
        return builder
    }

}
