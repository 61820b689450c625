/*
 * Resolves the playback URL for a room video. Live rooms take the next URL from the video's living
 * queue, resolving it through the Baijiayun endpoint when the config calls for that. Replays
 * choose a source by firstVideoType. Network lookups emit on the main thread. Direct values are
 * emitted through Observable.just with no thread switch.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.logutil.Logger
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.liveroom.LiveRoomRepository
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.sina.ggt.httpprovider.data.BaijiayunVideoResponse
import com.sina.ggt.httpprovider.data.BaijiayunLiveURLResponse
import com.sina.ggt.httpprovider.data.LiveUrl
import com.sina.ggt.httpprovider.data.NewRoomVideo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.VideoSourceType
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class VideoPlayModel : LiveRoomRepository() {

    /**
     * 获取视频播放地址
     */
    fun getPlayUrl(roomVideo: NewRoomVideo): Observable<String?>? {
        if (roomVideo.isVideoLive) {
            //直播中，取出直播流地址
            val livingUrl = pollLivingUrl(roomVideo)
            Logger.log("$livingUrl")
            val config = roomVideo.config
            if (config != null) {
                // The Baijiayun lookup runs only when the config flags Baijiayun and the polled
                // URL equals config.baijiayunZhibo. Otherwise the polled URL passes through as is,
                // including "" when the queue is exhausted.
                val urlRequest: Observable<String?> = if (config.isBaijiayun &&
                        livingUrl == config.baijiayunZhibo) {
                    //百家云视频通讯接口
                    LiveRoomApis.getLiveRoomApi()
                            .queryBaijiayunLiveURL(livingUrl)
                            .map { result: Result<BaijiayunLiveURLResponse> -> result.data.m3u8_url }
                            .observeOn(AndroidSchedulers.mainThread())
                } else {
                    Observable.just(livingUrl)
                }
                return urlRequest
            }
            // Without a config, the raw polled URL is emitted.
            return Observable.just(livingUrl)
        } else {
            val videoType = roomVideo.firstVideoType
            return when (videoType) {
                // The recorded URL is requested with roomNo, periodNo and both session tokens,
                // which are read at call time.
                VideoSourceType.ALIYUN -> //阿里云
                    LiveRoomApis.getLiveRoomApi()
                            .queryRecordUrl(roomVideo.roomNo,
                                    roomVideo.periodNo,
                                    AppSession.getSession().roomToken,
                                    AppSession.getSession().token).map { result: Result<LiveUrl> -> result.data.url }
                            .observeOn(AndroidSchedulers.mainThread())
                // If play_info or high is missing, null is emitted, and VideoPlayPresenter turns
                // that into a play error.
                VideoSourceType.BAIJIAYUN -> {
                    //百家云视频通讯接口
                    LiveRoomApis.getLiveRoomApi()
                            .queryBaijiayunVideoURL(roomVideo.playingURL).map { result: Result<BaijiayunVideoResponse> ->
                                result.data.play_info?.high?.url
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                }
                else -> Observable.just(roomVideo.playingURL)
            }

        }
    }

    /**
     * 取出下一个直播流地址，为空时返回空串
     */
    fun pollLivingUrl(roomVideo: NewRoomVideo): String {
        // A null livingList, a null poll result or an empty entry all become "".
        val url = roomVideo.livingList?.poll()
        return if (url.isNullOrEmpty()) "" else url

    }
}
