/*
 * Subscribes to gift messages for one live room period and buffers incoming gifts for the view.
 * subscribeLiveRoom replaces any earlier subscription. Each gift not sent under the current user's
 * roomToken is appended to giftQueue, and then the view is told to refresh so it can read from the
 * queue. onDestroy ends the subscription and empties the queue.
 */
package com.soltetec.newstar.module.headline.publisher

import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.liveroom.util.SyncQueue
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.newlive.support.subscription.LiveSubscriptions
import com.sina.ggt.httpprovider.data.gift.Gift
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener
import com.sina.ggt.mqttprovider.live.LiveSubscription

/**
 *
 * 发布者主页Presenter
 *
 */
class PublisherHomePresenter(publiserHomeView: PublisherHomeView) :
    NBPresenter<PublisherHomeModel, PublisherHomeView>(PublisherHomeModel(), publiserHomeView) {


    /**
     * Kept so it can be cancelled when subscribing again and in onDestroy.
     */
    private var liveSubscription: LiveSubscription? = null

    //同步礼物队列
    val giftQueue = SyncQueue<Gift>()

    /**
     * 订阅直播间消息
     */
    fun subscribeLiveRoom(roomNo: String?, periodNo: String?) {
        // Both identifiers are needed; if either is null, the existing subscription is left as it
        // is.
        if (roomNo == null || periodNo == null) {
            return
        }
        // Cancel the previous subscription so gifts from an earlier room stop arriving.
        liveSubscription?.unSubscribe()
        liveSubscription = LiveSubscriptions.subscribeGifts(roomNo, periodNo, object : LiveRoomMessageListener() {

            override fun onReciveGift(receiveGift: Gift) {
                super.onReciveGift(receiveGift)
                //如果是自己的roomToken的话，不刷新触发显示
                if (receiveGift.roomToken == UserHelper.getInstance().userInfo.roomToken) {
                    return
                }
                // Append before refreshing so the view finds the new gift when it reads giftQueue.
                giftQueue.append(receiveGift)
                view.refreshGifts()
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribe before clearing so gift callbacks from this subscription do not refill the
        // queue.
        liveSubscription?.unSubscribe()
        giftQueue.clearItems()
    }

}
