/*
 * Maps a HomeHotLive to short string labels for its room type and its media type, falling back to
 * "other" for unmatched values.
 */
package com.soltetec.newstar.support.utils

import com.sina.ggt.httpprovider.data.live.HomeHotLive

class HotLiveUtils {
    companion object {
        fun getLiveType(hotLive: HomeHotLive): String {
            return when (hotLive.roomType) {
                0 -> "yuyue"
                1 -> "zhibo"
                2 -> "huikan"
                else -> "other"
            }
        }

        fun getLiveMediaType(hotLive: HomeHotLive): String {
            // Video is checked before text, so a live reporting both is labelled "video".
            return if (hotLive.isVideoLive()) {
                "video"
            } else if (hotLive.isTextLive()) {
                "tuwen"
            } else {
                "other"
            }
        }
    }
}
