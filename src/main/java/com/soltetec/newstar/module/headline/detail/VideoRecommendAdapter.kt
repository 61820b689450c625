/*
 * Binds each RecommendInfo to a card with title, cover image and duration. A tap on the card goes
 * to the OnRecommendClickListener set through this class's setOnItemClickListener, with the item
 * passed as is, possibly null. A missing title shows empty text and a missing or non-numeric
 * duration shows zero.
 */
package com.soltetec.newstar.module.headline.detail

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.support.utils.PhoneUtils2
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * Description: 视频详情页下方的相关推荐视频：封面、时长和标题，点击交给 OnRecommendClickListener。
 */
class VideoRecommendAdapter : BaseQuickAdapter<RecommendInfo, BaseViewHolder>(R.layout.item_video_recommend) {

    interface OnRecommendClickListener {
        fun onRecommendClick(info: RecommendInfo?)
    }

    private var recommendClickListener: OnRecommendClickListener? = null

    /**
     * Takes OnRecommendClickListener, not BaseQuickAdapter's item listener, and replaces any
     * earlier one. Passing null stops taps from reaching anyone.
     */
    fun setOnItemClickListener(listener: OnRecommendClickListener?) {
        recommendClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: RecommendInfo?) {
        helper.setText(R.id.tv_title, item?.title ?: "")
        // The two placeholder drawables are passed together with the cover URL, which may be null.
        helper.getView<AppCompatImageView>(R.id.iv_cover).loadWithOptions(
            item?.attribute?.imageUrl, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius
        )
        // videoDuration is in seconds as text; a missing one shows 00:00.
        val durationSec = item?.attribute?.videoDuration
        // Null, empty or non-numeric text all give 0, e.g. "95" gives 95f and "abc" gives 0f.
        val duration = if (TextUtils.isEmpty(durationSec)) 0f else durationSec!!.toFloatOrNull() ?: 0f
        helper.setText(R.id.tv_duration, PhoneUtils2.formatDuration(duration))
        // The listener is read at tap time, so one set after binding still applies.
        helper.itemView.setOnClickListener { recommendClickListener?.onRecommendClick(item) }
    }
}
