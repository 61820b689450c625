/*
 * Holds four drawable resource ids for live room backgrounds and switches them between two sets
 * when applyTheme runs. The setters are private, so only applyTheme changes them. The shared
 * instance lets screens read whichever set is current.
 */
package com.soltetec.newstar.liveroom

import com.soltetec.newstar.base.theme.Theme
import com.soltetec.newstar.base.theme.Theme.ThemeMode

class LiveRoomTheme : Theme() {
    /**
     * The defaults match the non-DARK set, so that set is in use until applyTheme runs.
     */
    var bgResId: Int = R.drawable.live_room_bg_gray_radius
        private set
    var chartItemBgResId: Int = R.drawable.live_room_chart_list_item_bg_gray_radius
        private set
    var shareZanBgResId: Int = R.drawable.live_room_bg_share_zan_gray_radius
        private set
    var giftTrackBgResId: Int = R.drawable.live_room_gift_track_video_bg_radius
        private set

    override fun applyTheme(theme: ThemeMode) {
        when (theme) {
            ThemeMode.DARK -> {
                bgResId = R.drawable.live_room_bg_gray_white_radius
                chartItemBgResId = R.drawable.live_room_chart_list_item_bg_gray_white_radius
                shareZanBgResId = R.drawable.live_room_bg_share_zan_white_radius
                giftTrackBgResId = R.drawable.live_room_gift_track_video_light_bg_radius
            }
            else -> {
                bgResId = R.drawable.live_room_bg_gray_radius
                chartItemBgResId = R.drawable.live_room_chart_list_item_bg_gray_radius
                shareZanBgResId = R.drawable.live_room_bg_share_zan_gray_radius
                giftTrackBgResId = R.drawable.live_room_gift_track_video_bg_radius
            }

        }
    }


    companion object {
        /**
         * Synchronized lazy creation gives a single shared instance, even when several threads
         * access it for the first time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LiveRoomTheme()
        }
    }

}
