/*
 * Binds each SubjectNews row to the cailian_news_item layout: title, first label, read-count text
 * and an optional rounded cover image. The title is greyed once the item is read. A tap marks the
 * item read both in memory and through CacheHelper.markSeen, redraws the row, and then passes the
 * item and its position to the constructor's callback. The model reads this flag back through
 * CacheHelper.isSeen on the next fetch.
 */
package com.soltetec.newstar.module.headline.cailianpress.adapter

import android.graphics.Color
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadRounded
import com.soltetec.newstar.databinding.ItemNewsBinding
import com.soltetec.newstar.module.headline.CacheHelper
import com.sina.ggt.httpprovider.data.news.SubjectNews

class CailianNewsAdapter(
    private val onItemClickListener: (SubjectNews, Int) -> Unit
) : BaseQuickAdapter<SubjectNews, BaseViewHolder>(R.layout.cailian_news_item, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: SubjectNews) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: SubjectNews) {
        val cailianNewsItemViewBinding = ItemNewsBinding.bind(helper.itemView)
        cailianNewsItemViewBinding.let {
            with(it) {
                titleText.text = item.title ?: ""

                val label = item.labels?.firstOrNull()
                labelText.text = label?.name ?: ""
                // The label view is hidden when there is no first label or its name is empty.
                if (StringUtils.isEmpty(label?.name)) {
                    labelText.gone()
                } else {
                    labelText.visible()
                }

                timeAndReadCountText.text = item.readCount ?: ""

                val coverUrls = item.appImageUrlList

                if (coverUrls.isNullOrEmpty()) {
                    coverImage.gone()
                } else {
                    coverImage.visible()
                    // Only the first image URL is shown, with corners rounded by 4 dp converted to
                    // pixels.
                    coverImage.loadRounded(coverUrls.get(0), 4.dp2px())
                }

                // Colour is set in both branches because rows are reused; setting only one would
                // leave the previous item's colour on a recycled view.
                if (item.isRead) {
                    titleText.setTextColor(Color.parseColor("#FF999999"))
                } else {
                    titleText.setTextColor(Color.parseColor("#FF333333"))
                }

                // adapterPosition is read when the click happens, not at bind time, so it matches
                // the row's current place after inserts or removals; the row is flagged and
                // redrawn before the callback runs.
                container.click {
                    item.isRead = true
                    notifyItemChanged(helper.adapterPosition)
                    CacheHelper.markSeen(item.newsId)
                    onItemClickListener(item, helper.adapterPosition)
                }
            }
        }
    }
}
