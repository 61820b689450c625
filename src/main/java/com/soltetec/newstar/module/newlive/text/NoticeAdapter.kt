/*
 * Binds each Bulletin into a notice row with its formatted time, its text and at most one image.
 * lastTime gives the paging cursor, taken from the last loaded row.
 */
package com.soltetec.newstar.module.newlive.text

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.sina.ggt.httpprovider.data.Bulletin

/**
 * 文字直播 - 播报列表
 */
class NoticeAdapter : BaseQuickAdapter<Bulletin, BaseViewHolder>(R.layout.item_text_live_notice) {

    override fun convert(helper: BaseViewHolder, item: Bulletin) {
        helper.setText(R.id.tv_notice_time, DateFormatter.formatTime(item.createTime))
        // Null content is shown as an empty string.
        helper.setText(R.id.tv_notice_content, item.content ?: "")
        val image = helper.getView<ImageView>(R.id.iv_notice_image)
        // images holds the image urls separated by commas; the first one is shown.
        val firstImage = item.images?.split(",")?.firstOrNull { it.isNotBlank() }
        // Blank pieces are skipped, so ",b.png" shows b.png. Null or all-blank images hide the
        // image view and load nothing.
        helper.setGone(R.id.iv_notice_image, firstImage != null)
        if (firstImage != null) {
            Glide.with(image).load(firstImage).into(image)
        }
    }

    /**
     * 最后一条播报的时间，作为下一页的游标；列表为空时取当前时间
     */
    fun lastTime(): Long {
        // With rows at 10:00, 09:30 and 09:05, the cursor is the last row's createTime, 09:05.
        return if (data.isEmpty()) System.currentTimeMillis() else data[data.size - 1].createTime
    }
}
