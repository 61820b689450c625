/*
 * Requests a playback URL from VideoPlayModel and tells VideoPlayView to either play it or show an
 * error. Null, empty and business-error outcomes all end in showPlayError.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.net.LiveApiException
import com.sina.ggt.httpprovider.data.NewRoomVideo

class VideoPlayPresenter(view: VideoPlayView) : BasePresenter<VideoPlayModel, VideoPlayView>(VideoPlayModel(), view) {

    /**
     * 请求播放地址
     */
    fun loadPlayUrl(roomVideo: NewRoomVideo) {
        addSubscription(model.getPlayUrl(roomVideo)
                ?.subscribe(object : BaseNetSubscriber<String?>() {
                    override fun onNext(result: String?) {
                        // An exhausted living queue produces "", and a missing Baijiayun play_info
                        // produces null. Both land here.
                        if (result.isNullOrEmpty()) {
                            view.showPlayError()
                        } else {
                            view.startPlayback(result)
                        }
                    }

                    override fun onBusinessError(e: LiveApiException) {
                        // Base handling runs first, and then the view is told that playback
                        // failed.
                        super.onBusinessError(e)
                        view.showPlayError()
                    }
                }
                ))
    }
}
