/*
 * Maps a numeric channel type from 1 to 6 to its Chinese display title. Any other value, including
 * 0 or a negative number, returns the fallback "未知".
 */
package com.soltetec.newstar.module.headline.publisher.util

object ChannelTitle {
    fun getChannelName(type: Int): String {
        return when (type) {
            1 -> {
                "动态"
            }
            2 -> {
                "精彩视频"
            }
            3 -> {
                "直播"
            }
            4 -> {
                "音频"
            }
            5 -> {
                "微观点"
            }
            6 -> {
                "往期"
            }
            else -> {
                "未知"
            }
        }
    }
}
