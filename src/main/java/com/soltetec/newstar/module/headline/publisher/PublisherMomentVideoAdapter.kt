/*
 * Extends the publisher moment adapter for video lists. It registers a layout per moment item type
 * and adjusts video rows after the base binding runs. The additions are a date shown only inside
 * certain host activities, play and like counts, and a video container sized to a 16:9 ratio.
 */
package com.soltetec.newstar.module.headline.publisher

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.headline.publisher.model.MomentMultipleItem
import com.soltetec.newstar.module.main.MainActivity
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * Desc:  发布者视频内容
 */
class PublisherMomentVideoAdapter(activity: Activity, isPublisher: Boolean) : PublisherMomentAdapter(activity, isPublisher) {


    /**
     * Article and other-article types share item_recommend_article, so both bind onto the same
     * views.
     */
    init {
        addItemType(MomentMultipleItem.TYPE_ARTICLE, R.layout.item_recommend_article)
        addItemType(MomentMultipleItem.TYPE_VIDEO, R.layout.item_recommend_video_list)
        addItemType(MomentMultipleItem.TYPE_AUDIO, R.layout.item_publisher_audio_list)
        addItemType(MomentMultipleItem.TYPE_ADVERT, R.layout.item_recommend_advert)
        addItemType(MomentMultipleItem.TYPE_OTHER_ARTICLE, R.layout.item_recommend_article)
    }

    override fun bindVideo(helper: BaseViewHolder, data: RecommendInfo) {
        val context = helper.itemView.context
        // The base binding runs first, so the settings below override whatever it set on the same
        // views.
        super.bindVideo(helper, data)


        // 日期信息
        if (activity is PublisherHomeActivity || activity is MainActivity) {
            // The date is visible only when the host is PublisherHomeActivity or MainActivity. In
            // any other activity it is hidden.
            helper.setVisible(R.id.tv_date, true)
            helper.setText(R.id.tv_date, DateFormatter.formatTime(data.showTime))
        } else {
            helper.setVisible(R.id.tv_date, false)
        }

        helper.setText(R.id.tv_times, context.getString(R.string.video_play_times, NumberFormatter.formatPlayCount(data.hitCount)))

        // A count of 0 or below yields an empty string. The next step then hides both the like
        // text and the video_line separator.
        val like = if (data.praisesCount > 0) {
            NumberFormatter.formatCount(data.praisesCount) + "赞"
        } else {
            ""
        }

        if (!TextUtils.isEmpty(like)) {
            helper.setText(R.id.like, like)
            helper.setVisible(R.id.like, true)
            helper.getView<View>(R.id.video_line).visibility = View.VISIBLE
        } else {
            helper.setVisible(R.id.like, false)
            helper.getView<View>(R.id.video_line).visibility = View.GONE
        }


        //视频比例
        val videoContainer = helper.getView<View>(R.id.video_container)
        val layoutParams = videoContainer.layoutParams as FrameLayout.LayoutParams
        // Integer division happens before the multiply. For example, a first screen-size value of
        // 1080 gives 1080/16 = 67, then 67*9 = 603.
        layoutParams.height = (DensityUtils.getScreenSize(activity)[0] / 16) * 9
        videoContainer.layoutParams = layoutParams

    }
}
