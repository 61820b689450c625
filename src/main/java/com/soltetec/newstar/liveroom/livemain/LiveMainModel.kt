/*
 * Data source for the live room main screen, built on LiveRoomRepository. Each method returns an
 * Rx Observable. Most of them move delivery to the Android main thread with observeOn. isConcerned
 * and getFansInfo return the fans and clock-in repositories' observables unchanged. The other
 * calls go through LiveRoomApis and read the session's roomToken, or the current user, at the
 * moment the method is called.
 */
package com.soltetec.newstar.liveroom.livemain

import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.base.request.ClockInRepository
import com.soltetec.newstar.base.request.FansRepository
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.liveroom.LiveRoomRepository
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.sina.ggt.httpprovider.data.BannerDataResult
import com.sina.ggt.httpprovider.data.FansInfo
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.NewLiveCommentResult
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class LiveMainModel : LiveRoomRepository() {

    /**
     * 粉丝
     */
    val fansApi: FansRepository by lazy { FansRepository() }

    /**
     * 关注
     */
    val concernApi: ClockInRepository by lazy { ClockInRepository() }

    /**
     * 获取是否关注状态
     */
    fun isConcerned(concernCode: String): Observable<Result<Boolean>> {
        // There is no observeOn here, so the delivery thread is whatever queryClockInState uses.
        return concernApi.queryClockInState(concernCode)
    }

    /**
     * 获取粉丝信息
     */
    fun getFansInfo(concernCode: String): Observable<Result<FansInfo>> {
        return fansApi.queryFansInfo(concernCode)
    }

    /**
     * 关注或者取关
     */
    fun clockIn(concernCode: String, concernType: String): Observable<Result<Int>> {
        // The Int result is passed to the caller without interpretation.
        return LiveRoomApis.getNewStockApi()
                .getClockInData(concernCode, concernType)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取直播间顶部广告
     *
     * @param roomNo 直播间房间号
     */
    fun fetchPublisherDetail(roomNo: String): Observable<BannerDataResult> {
        // The filters for activity status, type and hidden status come from BannerConfig enums.
        // The user's md5Phone is read from LiveRoomRouter on each call, so the request reflects
        // the user at call time.
        return LiveRoomApis
                .getBannerApi()
                .getLiveTopAd(
                        BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value,
                        BannerConfig.ActivityType.SPLASH_TYPE.value,
                        BannerConfig.HiddenStatus.HIDDEN_STATUS.value,
                        0,
                        "",
                        roomNo,
                        LiveRoomRouter.getUser().md5Phone)
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 获取宝盒
     */
    fun getTreasureChest(): Observable<Result<String>> {
        // Both configuration getters differ only in the key passed to getDynamicConfiguration.
        return LiveRoomApis
                .getNewStockApi()
                .getDynamicConfiguration("xlhxg.treasure.chest")
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取广播公告
     */
    fun getBroadcastNotice(): Observable<Result<String>> {
        return LiveRoomApis
                .getNewStockApi()
                .getDynamicConfiguration("xlhxg.broadcast.notice")
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 加载聊天记录
     */
    fun loadRoomMessages(roomId: String, cursor: Long, periodNo: String): Observable<List<NewLiveComment>> {
        // The page size is fixed at 100 and the last argument is an empty string. concatMap turns
        // each response into a single list emission.
        return LiveRoomApis.getNewStockApi().getRoomMessages(roomId, 100, AppSession.getSession().roomToken, periodNo, "")
                .concatMap { newLiveCommentResult: NewLiveCommentResult -> toCommentList(newLiveCommentResult) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun toCommentList(result: NewLiveCommentResult): Observable<List<NewLiveComment>> {
        // toList emits the whole list once, after the source completes. An empty list yields an
        // empty List. data and list are dereferenced directly, so a response without them fails
        // the stream instead of emitting.
        return Observable.from(result.data.list).toList()
    }

    /**
     * 发送直播间消息
     */
    fun sendMessage(roomId: String, message: String, periodNo: String): Observable<Result<String>> {
        // This goes through getLiveRoomApi rather than getNewStockApi. It also passes 100 and an
        // empty string as fixed arguments.
        return LiveRoomApis.getLiveRoomApi()
                .sendMessage(roomId, "", 100, AppSession.getSession().roomToken, message, periodNo)
                .observeOn(AndroidSchedulers.mainThread())
    }

}
