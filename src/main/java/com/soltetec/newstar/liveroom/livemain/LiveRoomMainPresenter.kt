/*
 * Loads an author for the live room, then, when the room has a period number and the user is
 * logged in, asks the model to follow that room period. Author results go to
 * LiveRoomMainView.showAuthor. The follow result is ignored.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import rx.Subscription

class LiveRoomMainPresenter(view: LiveRoomMainView) : BasePresenter<LiveRoomModel, LiveRoomMainView>(LiveRoomModel(), view) {
    /**
     * Holds only the latest author request, so a new loadTeacherInfo call cancels the one still in
     * flight.
     */
    private var subscription: Subscription? = null

    fun loadTeacherInfo(authorId: String, liveRoom: NewLiveRoom) {
        subscription?.unsubscribe()
        subscription = model.fetchAuthor(authorId).subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>>() {
            override fun onNext(result: Result<RecommendAuthor>?) {
                // showAuthor gets result.data even when it is null, so the view has to handle a
                // null author.
                mvpView.showAuthor(result?.data)
                // The follow step runs only after the author arrives, and only if both periodBean
                // and periodNo are non-null.
                val periodBean = liveRoom.periodBean
                if (periodBean != null) {
                    val periodNo = periodBean.periodNo
                    if (periodNo != null) {
                        loadPeriod(liveRoom.roomId, periodNo)
                    }
                }
            }
        })
        // Registered with the base presenter as well as kept locally for cancelling.
        this.subscription?.also { addSubscription(it) }
    }

    fun loadPeriod(roomId: String, periodNo: String) {
        // Returns before making any request when no user is logged in.
        if (!AppSession.isLogin()) {
            return
        }
        addSubscription(model.followRoom(roomId, periodNo).subscribe(PeriodSubscriber()))
    }

    /**
     * Subscribes only to complete the request, and onNext discards the result.
     */
    private class PeriodSubscriber : BaseNetSubscriber<Result<String>>() {
        override fun onNext(result: Result<String>?) {}
    }
}
