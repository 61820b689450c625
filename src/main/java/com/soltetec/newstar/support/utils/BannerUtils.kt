package com.soltetec.newstar.support.utils

import com.google.gson.Gson
import com.soltetec.newstar.base.support.util.SpUtils
import com.sina.ggt.httpprovider.data.BannerData

/**
 * The last splash banner, kept so the next launch can show it before the network answers.
 */
object BannerUtils {

    private const val FILE_NAME = "splash_banner_file"
    private const val KEY = "splash_banner_key"

    @JvmStatic
    fun setBanner(bannerData: BannerData?) {
        SpUtils.putString(FILE_NAME, KEY, if (bannerData == null) "" else Gson().toJson(bannerData))
    }

    /**
     * Null when no banner is kept or the kept text cannot be read.
     */
    @JvmStatic
    fun getCachedBanner(): BannerData? {
        val json = SpUtils.getString(FILE_NAME, KEY)
        if (json.isEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(json, BannerData::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
