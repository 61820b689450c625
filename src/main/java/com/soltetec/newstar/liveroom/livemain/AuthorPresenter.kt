/*
 * Loads author data for a live room and passes it to AuthorView. Each request goes through the
 * LiveMainRepository model and is registered with addSubscription from the base presenter.
 * Fetching an author by id can trigger a follow-room request for the room's current period. That
 * request runs only for a logged-in session, and its response is discarded. A separate request
 * fetches the room's latest teacher and shows it only when data is present.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.net.LiveApiException
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result

class AuthorPresenter(view: AuthorView) : BasePresenter<LiveMainRepository, AuthorView>(LiveMainRepository(), view) {

    /**
     * 加载本期作者信息
     */
    fun loadAuthor(authorId: String, liveRoom: NewLiveRoom) {
        addSubscription(model.fetchAuthor(authorId)
                .subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>?>() {
                    override fun onNext(result: Result<RecommendAuthor>?) {
                        // showAuthor receives null when either the result or its data is null, so
                        // the view must handle a missing author.
                        view.showAuthor(result?.data)
                        // The follow request starts only after the author result has arrived, and
                        // only when both periodBean and periodNo are non-null. An error from
                        // fetchAuthor never reaches onNext, so in that case no follow request is
                        // made.
                        liveRoom.periodBean?.periodNo?.let {
                            loadReplay(liveRoom.roomId, it)
                        }
                    }
                })
        )
    }

    /**
     * 仅在已登录时请求本期直播间
     */
    fun loadReplay(roomId: String, periodNo: String) {
        // Guest sessions return here, so no request is made and no subscription is added.
        if (!AppSession.isLogin()) return
        addSubscription(model.followRoom(roomId, periodNo).subscribe(StringResultSubscriber()))
    }

    /**
     * 获取最新推替老师
     */
    fun loadRecommendAuthor(roomId: String) {
        addSubscription(
            model.loadRoomTeacher(roomId)
                .subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>?>() {

                    override fun onNext(result: Result<RecommendAuthor>?) {
                        // A null result or null data leaves the view unchanged. Business errors
                        // get only the base subscriber's handling, and the view is not notified.
                        result?.data?.let {
                            view.showAuthorDetail(it)
                        }
                    }

                    override fun onBusinessError(e: LiveApiException) {
                        super.onBusinessError(e)
                    }
                })
        )
    }
}
