package com.soltetec.newstar.support.utils

import android.content.Context
import com.lzx.starrysky.model.SongInfo
import com.sina.ggt.httpprovider.data.RecommendInfo
import rx.Subscription

/**
 * Plays a recommended audio item: its media url is requested first, then the callback gets the
 * filled-in SongInfo.
 */
object AudioHelper {

    interface Callback : MusicUtils.SongCallback

    @JvmStatic
    fun toSongInfo(recommendInfo: RecommendInfo): SongInfo = MusicUtils.fromRecommend(recommendInfo)

    @JvmStatic
    fun requestAudio(context: Context?, recommendInfo: RecommendInfo, callback: Callback): Subscription =
        MusicUtils.requestHeadlineVideo(context, toSongInfo(recommendInfo), callback)
}
