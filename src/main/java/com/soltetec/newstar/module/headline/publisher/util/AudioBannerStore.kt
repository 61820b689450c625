/*
 * Keeps a JSON list of AudioBanner records in preferences through SpUtils, under one file name and
 * key. saveBanner reads the list, appends a record and writes it back. findBanner reads the list
 * and wipes all of it once any record fails DateFormatter.isValid. formatDuration is a separate
 * helper that turns milliseconds into minutes and seconds.
 */
package com.soltetec.newstar.module.headline.publisher.util

import android.text.format.DateUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.SpUtils

object AudioBannerStore {

    private const val FILE_NAME = "audio_banner_data"
    private const val KEY = "audio_banner_kay"

    //保存当前观看的微点和直播间Banner
    fun saveBanner(authorId: String) {
        // An empty string means nothing has been stored yet, or the list was cleared by
        // findBanner.
        val json = SpUtils.getString(FILE_NAME, KEY)
        val bannerList: MutableList<AudioBanner> =
            if (json.isNotEmpty()) {
                Gson().fromJson(json, object : TypeToken<MutableList<AudioBanner>>() {}.type)
            } else {
                mutableListOf()
            }
        // Appends without removing older entries for the same author, so duplicates can build up.
        // findBanner returns the first one, which is the oldest.
        bannerList.add(AudioBanner(authorId, System.currentTimeMillis()))
        SpUtils.saveString(FILE_NAME, KEY, Gson().toJson(bannerList))
    }

    //查找符合条件的标签信息，有效时间否
    fun findBanner(authorId: String): AudioBanner? {
        val json = SpUtils.getString(FILE_NAME, KEY)
        if (json.isEmpty()) {
            return null
        }

        val bannerList = Gson().fromJson<List<AudioBanner>>(json, object : TypeToken<List<AudioBanner>>() {}.type)

        // A single invalid timestamp clears every stored record, including valid ones, and the
        // lookup returns null.
        if (bannerList.firstOrNull { !DateFormatter.isValid(it.getTimestamp()) } != null) {
            SpUtils.saveString(FILE_NAME, KEY, "")
            return null
        }

        return bannerList.firstOrNull { it.getAuthorId() == authorId }
    }

    //时间格式化
    fun formatDuration(count: Long): String {
        // For 125000 ms, min is 2 and sec is 5, giving "02:05". Minutes never wrap into hours, so
        // 3900000 ms gives "65:00".
        val min = count / DateUtils.MINUTE_IN_MILLIS
        val sec = (count % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS).toInt()

        var result = if (min < 10) {
            "0"
        } else {
            ""
        }
        result += "$min:"
        result += if (sec < 10) {
            "0"
        } else {
            ""
        }

        result += "$sec"

        return result
    }

}
