/*
 * A track row for video-room gifts that binds a gift's sender, name, count and images like the
 * text row, but with its own layout and animations. It also paints its left panel with the room
 * theme's track background. This happens once at construction and again whenever the container
 * calls applyTheme.
 */
package com.soltetec.newstar.liveroom.support.widget.gift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltetec.android.kotlin.ext.loadDrawable
import com.soltetec.newstar.base.support.image.bindHeadSrcUrl
import com.soltetec.newstar.base.support.widget.DinBoldGiftTextView
import com.soltetec.newstar.base.support.image.bindSrcUrl
import com.soltetec.newstar.base.support.image.clear
import com.soltetec.newstar.liveroom.LiveRoomTheme
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.gift.Gift
import de.hdodenhof.circleimageview.CircleImageView

class TrackLivingVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TrackView(context, attrs, defStyleAttr) {

    init {
        // Runs after the base init has inflated the layout, so cl_left already exists here.
        applyTheme()
    }

    override fun getInAnimationId(): Int {
        return R.anim.gift_video_in
    }

    override fun getOutAnimationId(): Int {
        return R.anim.gift_video_out
    }

    override fun getCountInAnimationId(): Int {
        return R.anim.gift_count_video_in
    }

    override fun getCountOutAnimationId(): Int {
        return R.anim.gift_count_video_out
    }

    override fun getLayoutId(): Int {
        return R.layout.view_track_video
    }

    override fun getCountView(): View {
        return findViewById<DinBoldGiftTextView>(R.id.mtv_count)
    }

    override fun setData(gift: Gift) {
        findViewById<TextView>(R.id.tv_name).text = gift.nickname
        findViewById<TextView>(R.id.tv_gift_name).text = gift.giftName
        // Local gifts show localSendCount and others show gainGiftNumber, so a non-local gift
        // whose gainGiftNumber is 5 reads x5.
        findViewById<DinBoldGiftTextView>(R.id.mtv_count).text =
            "x${if (gift.formLocal) gift.localSendCount else gift.gainGiftNumber()}"
        if (!gift.photoUrl.isNullOrEmpty()) {
            findViewById<CircleImageView>(R.id.iv_header).bindHeadSrcUrl(gift.photoUrl)
        } else {
            // Cleared so a reused track does not keep the previous sender's avatar.
            findViewById<CircleImageView>(R.id.iv_header).clear()
        }
        // A null or empty icon URL clears the image, so the last gift's icon does not linger.
        if (!gift.giftIcon.isNullOrEmpty()) {
            findViewById<AppCompatImageView>(R.id.iv_gift).bindSrcUrl(gift.giftIcon)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_gift).clear()
        }
    }

    /**
     * Reads the background resource from the current LiveRoomTheme instance on each call, so
     * calling it after a theme change picks up the new drawable.
     */
    fun applyTheme() {
        findViewById<ConstraintLayout>(R.id.cl_left).background =
            context.loadDrawable(LiveRoomTheme.instance.giftTrackBgResId)
    }
}
