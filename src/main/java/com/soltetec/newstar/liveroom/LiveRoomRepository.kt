/*
 * Builds the network requests for a live room: teacher and publisher lookups, thumb-ups and
 * follows, red envelopes and peep cards. Each method returns an Observable for the caller to
 * subscribe to. User tokens and the server id are read from AppSession or LiveRoomRouter each time
 * a method is called. Only loadRoomTeacher switches delivery to the main thread.
 */
package com.soltetec.newstar.liveroom

import com.nortevio.mvp.framework.model.BaseRepository
import com.soltetec.newstar.base.request.RecommendAuthorService
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.soltetec.newstar.provider.interaction.ConcernPresenter
import com.sina.ggt.httpprovider.data.LiveRoomTeacher
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.live.RedEnvelopeState
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

open class LiveRoomRepository : BaseRepository() {
    /**
     * Created on first use through getApi, then reused for every later fetchAuthor call.
     */
    private val appProvider: RecommendAuthorService by lazy { ConcernPresenter() }

    private fun fetchPublisherDetail(publisherId: String): Observable<Result<RecommendAuthor>> {
        return LiveRoomApis.getNewStockApi().getPublisherDetail(publisherId, AppSession.getUser().token, LiveRoomRouter.getServerId())
    }

    fun loadRoomTeacher(roomId: String): Observable<Result<RecommendAuthor>> {
        return LiveRoomApis.getLiveRoomApi().getTeachersByRoomId(100, roomId, 0)
                .concatMap {
                    fetchPublisherDetail(((it.data as List<*>)[0] as LiveRoomTeacher).teacherNo)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the user's room token, not the plain token that the other requests use.
     */
    fun sendThumbUp(roomId: String, periodNo: String, type: String, thumbUpType: String): Observable<Result<String>> {
        return LiveRoomApis.getLiveRoomApi().sendThumbUp(roomId, periodNo, type,
                thumbUpType, AppSession.getUser().roomToken)
    }

    fun fetchAuthor(authorId: String): Observable<Result<RecommendAuthor>> {
        return getApi().fetchRecommendAuthor(authorId, ConcernPresenter.getConcernStatus(), AppSession.getUserId())
    }

    /***
     * 关注直播间 (关注是特殊的 点赞)
     */
    fun followRoom(roomId: String, periodNo: String): Observable<Result<String>> {
        // A follow goes through the thumb-up endpoint, with the type set to follow.
        return sendThumbUp(roomId, periodNo, "follow", "1")
    }

    /**
     * 抢人气红包
     */
    fun grabHotEnvelope(seqNo: String): Observable<Result<Double>> {
        val map = hashMapOf<String, Any>()
        map.put("token", LiveRoomRouter.getUser().token)
        map.put("serverId", LiveRoomRouter.getServerId())
        map.put("seqNo", seqNo)
        // No observeOn is added here, so the caller chooses the thread that handles the result.
        return LiveRoomApis.getNewStockApi().sendHotEnvelope(map)
    }

    // 获取偷窥卡
    fun fetchPeepCard(): Observable<Result<Boolean>> {
        val map = hashMapOf<String, Any?>()
        map.put("token", LiveRoomRouter.getUser().token)
        map.put("activityId", LiveRoomRouter.getActivityId())
        map.put("sharePage", 2)
        return LiveRoomApis.getNewStockApi().getPeepCard(map)
    }

    // 获取用户红包状态
    fun fetchUserRedState(roomId: String, periodNo: String): Observable<Result<RedEnvelopeState>> {
        val map = hashMapOf<String, Any?>()
        map.put("roomNo", roomId)
        map.put("periodNo", periodNo)
        map.put("serverId", LiveRoomRouter.getServerId())
        // A missing token is sent as an empty string instead of null.
        map.put("token", LiveRoomRouter.getUser().token ?: "")

        return LiveRoomApis.getNewStockApi().getUserRedState(map)
    }

    fun getApi(): RecommendAuthorService {
        return appProvider
    }

    companion object

}
