/*
 * Binds banner entries into a carousel page, showing only news and subject items. Each page gets
 * an image, a title, a source line and a subject tag. A click hands the entity to the listener
 * that was given to the adapter. incrementHitCount changes matching entries in place and redraws
 * every page.
 */
package com.soltetec.newstar.module.headline.topnews.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.base.support.widget.banner.adapter.BannerAdapter
import com.soltetec.newstar.databinding.TopNewsBannerItemBinding
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity

/**
 * @Description: 顶部Banner适配器
 *
 */
class TopNewsBannerAdapter(
    private val listener: (data: TopNewsBannerEntity) -> Unit
) : BannerAdapter<TopNewsBannerEntity, TopNewsBannerAdapter.BannerViewHolder>(emptyList()) {

    class BannerViewHolder(
        private val viewBinding: TopNewsBannerItemBinding,
        private val listener: (data: TopNewsBannerEntity) -> Unit
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        /**
         * Null items and items of any other kind return before any view is touched, so the page
         * keeps whatever was bound to it before.
         */
        fun bind(item: TopNewsBannerEntity?) {
            viewBinding.run {
                // 只展示资讯和专题
                if (item == null || (!item.isInformation() && !item.isSubject())) return
                // Non-subject items use their first app image, or an empty string when the list is
                // null or empty.
                val src = when {
                    item.appImageUrlList?.size.intOrZero() > 0 -> {
                        item.appImageUrlList?.get(0) ?: ""
                    }
                    else -> {
                        ""
                    }
                }

                // 专题使用专题图片
                var url = when {
                    item.isSubject() -> item.subImageUrl ?: ""
                    else -> src
                }
                // Loads with 4 corner radius, using the same rounded placeholder for loading and
                // for errors.
                banner.loadWithOptions(
                    url,
                    corner = 4,
                    placeholder = R.drawable.sp_placeholder_4radius,
                    error = R.drawable.sp_placeholder_4radius
                )

                var title = ""
                // A null or empty title is shown as an empty string.
                if (!StringUtils.isEmpty(item.newsTitle)) {
                    title = item.newsTitle ?: ""
                }
                bannerTitle.text = title
                // Items flagged isCailianshe show time and read count; all others, including a
                // null flag, show source and time.
                bannerSource.text =
                    if (item.isCailianshe == true) item.showTimeAndReadCount else item.sourceAndShowTime
                subjectLabel.isVisible = item.isSubject()
                bannerPanel.click {
                    listener(item)
                }
            }
        }
    }


    /**
     * Inflated without attaching to the parent; every holder shares the adapter's listener.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val binding = TopNewsBannerItemBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        return BannerViewHolder(binding, listener)
    }

    override fun onBindView(
        holder: BannerViewHolder?,
        data: TopNewsBannerEntity?,
        position: Int,
        size: Int
    ) {
        holder?.bind(data)
    }

    /**
     * Bumps every entry whose newsId matches, since a null or unparsable hitCount counts as 0 and
     * becomes 1. A null newsId matches entries whose id is also null.
     */
    fun incrementHitCount(newsId: String?) {
        mDatas.forEach {
            if (newsId == it.newsId) {
                it.hitCount = it.hitCount.longOrZero() + 1
            }
        }

        // The full redraw runs even when no entry matched.
        notifyDataSetChanged()
    }
}
