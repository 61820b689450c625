/*
 * Loads a live room and its recommended author over the network and listens for pushed room
 * updates, passing each result to a LiveRoomView. The repository's observables are registered
 * through addSubscription. The push subscription is held in liveSubscription instead, and the
 * presenter releases it itself when it re-subscribes and in onDestroy. subscribeLiveRoom can be
 * called again for another room or period.
 */
package com.soltetec.newstar.liveroom

import com.nortevio.mvp.framework.presenter.BasePresenter
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.net.LiveApiException
import com.soltetec.newstar.liveroom.subscription.LiveTopicSubscriber
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener
import com.sina.ggt.mqttprovider.live.LiveSubscription

class LiveRoomPresenter : BasePresenter<NewLiveRoomRepository, LiveRoomView> {

    /**
     * Push subscription for the current room. It is not registered with addSubscription, so this
     * class has to release it itself.
     */
    private var liveSubscription: LiveSubscription? = null

    constructor(view: LiveRoomView) : super(NewLiveRoomRepository(), view)

    /**
     * If the response data is null, or a business error occurs, the view gets showLoadError. Any
     * other data goes to showLiveRoom.
     */
    fun loadNewLiveRoom(roomId: String, type: String?) {
        addSubscription(model.fetchNewLiveRoom(roomId, type)
                .subscribe(object : BaseNetSubscriber<Result<NewLiveRoom>>() {
                    override fun onNext(t: Result<NewLiveRoom>) {
                        if (t.data != null) {
                            t.data?.let {
                                view.showLiveRoom(it)
                            }

                        } else {
                            view?.showLoadError()
                        }
                    }

                    override fun onBusinessError(exception: LiveApiException?) {
                        super.onBusinessError(exception)
                        view?.showLoadError()
                    }
                }))
    }

    fun loadRecommendAuthor(roomId: String) {
        addSubscription(model.loadRoomTeacher(roomId).subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>>() {
            override fun onNext(t: Result<RecommendAuthor>?) {
                t?.data?.let {
                    view.showRecommendAuthor(it)
                }
            }

            // Only the base handling runs here, so a failed author lookup shows no error on the
            // view.
            override fun onBusinessError(exception: LiveApiException?) {
                super.onBusinessError(exception)
            }
        }))

    }

    fun subscribeLiveRoom(roomId: String, periodNo: String) {
        // Releasing the earlier subscription first means this presenter holds at most one room
        // listener, so updates from an old room or period stop reaching the view.
        liveSubscription?.unSubscribe()
        liveSubscription = LiveTopicSubscriber.subscribeRoomInfo(roomId, periodNo, object : LiveRoomMessageListener() {
            override fun onLiveRoomInfo(liveRoom: NewLiveRoom) {
                super.onLiveRoomInfo(liveRoom)
                // isLivingEnd is checked first, so an ended room shows as finished whatever its
                // mode. A live room that is neither video nor text matches no branch, and the view
                // is not called.
                when {
                    //1、直播已结束（回看）
                    liveRoom.isLivingEnd -> view.showFinishedRoom(liveRoom)
                    //2、直播中，视频模式
                    liveRoom.isLiving && liveRoom.isVideo -> view.showVideoRoom(liveRoom)
                    //3、直播中，图文模式，与回看同样展示
                    liveRoom.isLiving && liveRoom.isText -> view.showFinishedRoom(liveRoom)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        liveSubscription?.unSubscribe()
    }
}
