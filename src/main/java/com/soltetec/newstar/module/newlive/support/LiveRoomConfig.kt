/*
 * Holds one shared, mutable room configuration, reached through getInstance; callers can read or
 * replace its disclaimer text.
 */
package com.soltetec.newstar.module.newlive.support

/**
 * 直播间配置
 */
class LiveRoomConfig private constructor() {

    /**
     * 老师回答下方的免责声明
     */
    var scriptDisclaimer: String = "以上内容仅代表老师个人观点，不构成投资建议"

    companion object {
        private val instance = LiveRoomConfig()

        @JvmStatic
        fun getInstance(): LiveRoomConfig = instance
    }
}
