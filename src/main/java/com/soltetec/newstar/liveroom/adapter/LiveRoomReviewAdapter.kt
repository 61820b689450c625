/*
 * Binds replay entries with a cover image, title, teacher and start time, and hides the divider
 * below the last row.
 */
package com.soltetec.newstar.liveroom.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.support.widget.LiveRoomAlphaImageView
import com.sina.ggt.httpprovider.data.RecommendVideoInfo

class LiveRoomReviewAdapter : BaseQuickAdapter<RecommendVideoInfo, BaseViewHolder>(R.layout.live_room_item_review) {

    override fun convert(helper: BaseViewHolder, item: RecommendVideoInfo) {
        bind(helper, item)
    }

    protected fun bind(helper: BaseViewHolder, item: RecommendVideoInfo) {
        val context = helper.itemView.context
        val ivVideo = helper.getView<LiveRoomAlphaImageView>(R.id.iv_image)
        // The same gray drawable is used while the image loads and when loading fails.
        Glide.with(context).load(item.periodCoverImage).placeholder(R.drawable.living_room_glide_gray_bg).error(R.drawable.living_room_glide_gray_bg).into(ivVideo)
        helper.setText(R.id.tv_title, item.periodName)
        helper.setText(R.id.tv_teacher_name, item.teacherName)
        // A start time of 0 is treated as unknown and shown as "--" instead of being formatted.
        helper.setText(R.id.tv_time, if (item.startTime == 0L) "--" else DateFormatter.formatTime(item.startTime))
        helper.addOnClickListener(R.id.ll_review_layout)
        //是最后的一项时，我们让其隐藏
        helper.setVisible(R.id.divider_line, helper.adapterPosition != itemCount - 1)
    }
}
