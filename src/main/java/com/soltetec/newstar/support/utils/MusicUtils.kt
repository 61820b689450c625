/*
 * Turns viewpoint and recommend data into SongInfo items and requests their media URLs. Each
 * request completes in a subscriber that writes the URL into the SongInfo, stops the current
 * playback and updates MusicManager's playlist. Only after that does it call the SongCallback.
 * playNextSong and isLastSong read MusicManager's playlist and now-playing index to move forward
 * or stop the floating playback at the end.
 */
package com.soltetec.newstar.support.utils

import android.content.Context
import android.text.TextUtils
import com.nortevio.logutil.Logger
import com.nortevio.support.core.utils.NetworkUtils
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.headline.HeadlineModel
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.window.FloatWindowManager
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointMediaInfo
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

object MusicUtils {
    /**
     * The object itself, for Java callers that write MusicUtils.instance.
     */
    @JvmField
    val instance: MusicUtils = this

    /**
     * 观点数据转换为 SongInfo
     *
     * @param viewPointInfo        观点
     * @return songinfo
     */
    fun fromViewPoint(viewPointInfo: ViewPointInfo): SongInfo {
        val songInfo = SongInfo()
        val newsBean = viewPointInfo.newsBean
        val creatorBean = viewPointInfo.creator
        var mediaList: List<ViewPointMediaInfo>? = null
        if (newsBean != null) {
            mediaList = newsBean.medias
        }
        // Only the first media entry is used; with no news bean or an empty media list, only the
        // artist fields are filled.
        if (mediaList != null && mediaList.size > 0) {
            val viewPointMediaInfo = newsBean.medias[0]
            // Inner-side media keep their news code as the song id and get no URL here, so the URL
            // has to be requested later; other media use the viewpoint id and take the media
            // address as the URL.
            if (viewPointMediaInfo.isInnerSide()) {
                songInfo.songId = viewPointMediaInfo.newsCode
            } else {
                songInfo.songId = viewPointInfo.id
                songInfo.songUrl = viewPointMediaInfo.address
            }
            val content = viewPointMediaInfo.content
            songInfo.songCover = if (content != null) content.headImage else null
            songInfo.type = viewPointMediaInfo.videoType
            songInfo.songName = viewPointMediaInfo.title
            // Scaled by 1000, so a duration of 90 is stored as 90000.
            songInfo.duration = (viewPointMediaInfo.duration * 1000).toLong()
        }
        songInfo.artist = creatorBean?.nickName
        songInfo.artistId = creatorBean?.teacherCode
        return songInfo
    }

    fun fromRecommend(recommend: RecommendInfo): SongInfo {
        val songInfo = SongInfo()
        songInfo.songId = recommend.newsId
        songInfo.songName = recommend.title
        songInfo.playCount = recommend.hitCount.toInt()
        songInfo.publishTime = recommend.showTime.toString()
        songInfo.setSortTime(recommend.sortTimestamp)
        songInfo.songCover =
            if (recommend.attribute != null) recommend.attribute!!.imageUrl else null
        // audioDuration is a string parsed as a float and scaled by 1000, so "61.5" gives 61500; a
        // missing or empty value gives 0, and a parse failure is swallowed, leaving duration
        // unset.
        try {
            val audioDuration = if (recommend.attribute != null) recommend.attribute!!.audioDuration else null
            Logger.log("convertSongInfo audioDuration=$audioDuration")
            var duration: Long = 0
            if (!TextUtils.isEmpty(audioDuration)) {
                duration = (audioDuration!!.toFloat() * 1000).toLong()
            }
            songInfo.duration = duration
        } catch (e: Exception) {
        }

        songInfo.artist = recommend.author?.name
        songInfo.artistId = if (recommend.author != null) recommend.author!!.id else null
        return songInfo
    }
    fun fromRecommendList(recommendList: List<RecommendInfo>): ArrayList<SongInfo> {
        val result = ArrayList<SongInfo>()
        if (recommendList.isEmpty()) {
            return result
        }
        for (info in recommendList) {
            result.add(fromRecommend(info))
        }
        return result
    }

    /********************请求视频或音频逻辑开始******************/

    fun requestHeadlineVideo(context: Context?, info: SongInfo, listener: SongCallback): Subscription {
        // headlineModel is created on this first use; the returned Subscription lets the caller
        // cancel the request.
        return headlineModel
                .getVideoUrl(info.songId)
                .subscribe(VideoUrlSubscriber(info, listener, context))
    }

    fun requestViewPointVideo(
        context: Context?,
        info: SongInfo,
        listener: SongCallback
    ): Subscription {
        // Results are delivered on the main thread, where MediaUrlSubscriber shows toasts and
        // updates MusicManager.
        return HttpApiFactory.getNewStockApi()
            .getViewPointMediaUrl(info.songId, info.type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MediaUrlSubscriber(info, listener, context))
    }

    /**
     * 播放下一首音频或者视频
     */
    fun playNextSong(fetchVideoUrl: (SongInfo) -> Unit) {
        // Looks at the entry after the now-playing index: with 3 songs and index 1, song 2 is
        // next, and with index 2, isLastSong runs instead. A next song with an empty songUrl goes
        // to fetchVideoUrl to be loaded; otherwise it plays by id.
        val musicManager = MusicManager.getInstance()
        val songInfoList: List<SongInfo>? = musicManager.getPlayList()
        val index = MusicManager.getInstance().getNowPlayingIndex()
        if (songInfoList != null && index < songInfoList.size - 1) {
            val songInfo = songInfoList[index + 1]
            if (TextUtils.isEmpty(songInfo.songUrl)) {
                fetchVideoUrl(songInfo)
            } else {
                MusicManager.getInstance().playMusicById(
                    songInfo.songId
                )
            }
        } else {
            //没有下一首
            isLastSong()
        }
    }

    /**
     * 当前播放项是否是播放列表的最后一项
     *
     * @return
     */
    fun isLastSong(): Boolean {
        val index = MusicManager.getInstance().getNowPlayingIndex()
        val songInfoList = MusicManager.getInstance().getPlayList()
        // Stopping the floating playback is a side effect of this check; for an empty list, size -
        // 1 is -1, so only index -1 matches.
        if (songInfoList != null && index == songInfoList.size - 1) {
            FloatWindowManager.getInstance().stopFloatPlayback()
            return true
        }
        return false
    }

    /**
     * 请求播放资讯的回调
     */
    interface SongCallback {
        /**
         * 请求音频播放地址成功
         */
        fun onSuccess(songInfo: SongInfo)
    }
    /**
     * 获取观点音视频地址的回调
     */
    class MediaUrlSubscriber(
        private val info: SongInfo,
        private val listener: SongCallback,
        private val context: Context?
    ) : ResultSubscriber<Result<RecommendVideoUrl>?>() {
        /**
         * A null result throws here rather than being treated as a failure.
         */
        override fun onNext(result: Result<RecommendVideoUrl>?) {
            onVideoUrlResult(result!!)
        }

        fun onVideoUrlResult(result: Result<RecommendVideoUrl>) {
            // Shows a retry toast and leaves info and the playlist untouched when the call did not
            // succeed or returned no URL.
            if (!result.isNewSuccess() || result.data == null || TextUtils.isEmpty(result.data?.url)) {
                ToastUtils2.showToast("未获取到音频信息，请重试")
                return
            }
            info.songUrl = if (result.data != null) result.data?.url else null
            // Playback stops before the playlist changes. A song already present gets its URL
            // updated by id; otherwise it is passed to updatePlayList as a one-item list.
            MusicManager.getInstance().stopMusic()
            if (MusicManager.getInstance().hasSong(info)) {
                MusicManager.getInstance().updateSongUrl(info.songId, info.songUrl)
            } else {
                MusicManager.getInstance().updatePlayList(listOf(info))
            }
            // Runs only after MusicManager holds the new URL.
            listener.onSuccess(info)
        }

        /**
         * After the base handling, shows a network toast when a context is known and there is no
         * connection, otherwise a service toast; any exception from the check or the toast is
         * ignored.
         */
        override fun onApiError(exception: ApiException) {
            super.onApiError(exception)
            try {
                if (context != null && !NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast("网络异常，请检查您的网络设置")
                } else {
                    ToastUtils2.showToast("服务异常，请重试")
                }
            } catch (e: Exception) {
            }

        }
    }
    /**
     * 获取资讯视频音频的回调
     */
    class VideoUrlSubscriber(
        private val info: SongInfo,
        private val listener: SongCallback,
        private val context: Context?
    ) : ResultSubscriber<Result<RecommendVideoUrl>?>() {
        override fun onNext(result: Result<RecommendVideoUrl>?) {
            onVideoUrlResult(result!!)
        }

        /**
         * Same steps as MediaUrlSubscriber.onVideoUrlResult, applied to the result of
         * requestHeadlineVideo.
         */
        fun onVideoUrlResult(result: Result<RecommendVideoUrl>) {
            if (!result.isNewSuccess() || result.data == null || TextUtils.isEmpty(result.data?.url)) {
                ToastUtils2.showToast("未获取到音频信息，请重试")
                return
            }
            info.songUrl = if (result.data != null) result.data?.url else null
            MusicManager.getInstance().stopMusic()
            if (MusicManager.getInstance().hasSong(info)) {
                MusicManager.getInstance().updateSongUrl(info.songId, info.songUrl)
            } else {
                MusicManager.getInstance().updatePlayList(listOf(info))
            }
            listener.onSuccess(info)
        }

        override fun onApiError(exception: ApiException) {
            super.onApiError(exception)
            try {
                if (context != null && !NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils2.showToast("网络异常，请检查您的网络设置")
                } else {
                    ToastUtils2.showToast("服务异常，请重试")
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Lazy, so the APIs are only fetched when a headline video is first requested.
     */
    private val headlineModel: HeadlineModel by lazy {
        HeadlineModel(HttpApiFactory.getNewStockApi(), HttpApiFactory.getNewStockCompatibleApi())
    }
}
