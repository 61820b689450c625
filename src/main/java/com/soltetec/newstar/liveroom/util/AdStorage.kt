/*
 * Persists a live-room ad flag; shouldShowAd is true until setAdFlag(true) is stored, so ads show
 * by default.
 */
package com.soltetec.newstar.liveroom.util

import com.soltetec.newstar.base.support.util.SpUtils

/**
 * @see 直播间广告
 */
object AdStorage {
    fun setAdFlag(flag: Boolean) {
        SpUtils.putBoolean("mmkv_live_file", "key_ad", flag)
    }

    fun shouldShowAd(): Boolean {
        return !SpUtils.getBoolean("mmkv_live_file", "key_ad", false)
    }
}
