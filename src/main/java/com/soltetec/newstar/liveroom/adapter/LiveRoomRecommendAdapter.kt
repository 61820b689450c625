/*
 * Binds recommended live sessions, showing each one's title, teacher and formatted start time.
 */
package com.soltetec.newstar.liveroom.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.RecommendVideoInfo

class LiveRoomRecommendAdapter : BaseQuickAdapter<RecommendVideoInfo, BaseViewHolder>(R.layout.live_room_item_recommend) {

    override fun convert(helper: BaseViewHolder, item: RecommendVideoInfo) {
        bind(helper, item)
    }

    protected fun bind(helper: BaseViewHolder, item: RecommendVideoInfo) {
        helper.setText(R.id.tv_recommend_title, item.periodName)
        helper.setText(R.id.tv_teacher_name, item.teacherName)
        helper.setText(R.id.tv_start_time, DateFormatter.formatTime(item.startTime))
        // Registers a child click on the whole row, so clicks reach the adapter's item-child-click
        // listener.
        helper.addOnClickListener(R.id.cl_recommend)

    }
}
