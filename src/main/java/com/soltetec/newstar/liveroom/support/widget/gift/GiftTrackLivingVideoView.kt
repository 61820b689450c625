/*
 * A gift track container that inflates the video-track layout and can reapply the current room
 * theme to its two track rows.
 */
package com.soltetec.newstar.liveroom.support.widget.gift

import android.content.Context
import android.util.AttributeSet
import com.soltetec.newstar.liveroom.R

class GiftTrackLivingVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    GiftTrackView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.gift_view_video_track
    }

    /**
     * Expects the layout to hold both track_a and track_b as TrackLivingVideoView rows.
     */
    fun refreshTheme() {
        findViewById<TrackLivingVideoView>(R.id.track_a).applyTheme()
        findViewById<TrackLivingVideoView>(R.id.track_b).applyTheme()
    }
}
