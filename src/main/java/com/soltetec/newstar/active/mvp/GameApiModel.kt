/*
 * Adapts StockGameApi calls for the game screens. Every method applies
 * observeOn(AndroidSchedulers.mainThread()), so subscriber callbacks run on the main thread and
 * may touch views. Calls that take no parameter map supply the fixed activity id themselves. Calls
 * that take a map forward it untouched, so callers must put activityId and serverId in it, as
 * GamePresenter does. Some methods are not in GameContract.Model and are called on this class
 * directly, for example getUserGameInfo by UserGameInfoRequest.
 */
package com.soltetec.newstar.active.mvp

import com.sina.ggt.httpprovider.StockGameApi
import com.sina.ggt.httpprovider.data.ActivityInfoData
import com.sina.ggt.httpprovider.data.NewsData
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank
import com.sina.ggt.httpprovider.data.UserGameInfo
import com.sina.ggt.httpprovider.data.simulateStock.ApplyActivityInfo
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess
import com.sina.ggt.httpprovider.data.simulateStock.MarqueeData
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 游戏对应的model层
 */
class GameApiModel(private val mApi: StockGameApi) : GameContract.Model {

    companion object {
        /**
         * This activity id is sent with getGameTime, joinGame, getMarqueeList and obtainPeepCard;
         * the map-based calls never read it.
         */
        private const val GAME_ACTIVITY_ID = "hxg_game"
    }

    override fun getGameTime(): Observable<Result<SimulateGameTime>> {
        return mApi.queryApplyCount(GAME_ACTIVITY_ID).observeOn(AndroidSchedulers.mainThread())
    }

    override fun joinGame(serverId: String): Observable<Result<JoinGameSuccess>> {
        // serverId is sent together with the fixed activity id; GamePresenter passes "101".
        return mApi.applyGame(GAME_ACTIVITY_ID, serverId).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getMarqueeList(): Observable<Result<List<MarqueeData>>> {
        return mApi.queryLastActivityInfo(GAME_ACTIVITY_ID).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is not part of GameContract.Model; UserGameInfoRequest reaches it through its own
     * GameApiModel instance.
     */
    fun getUserGameInfo(map: Map<String, String>): Observable<Result<UserGameInfo>> {
        return mApi.queryUserActivityInfo(map).observeOn(AndroidSchedulers.mainThread())
    }

    fun getGameNews(map: Map<String, String>): Observable<NewsData> {
        return mApi.getGameNewsList(map).observeOn(AndroidSchedulers.mainThread())
    }

    override fun checkApply(map: Map<String, String>): Observable<ApplyActivityInfo> {
        return mApi.isApplyActivity(map).observeOn(AndroidSchedulers.mainThread())
    }

    fun getCommunicationInfo(map: Map<String, String>): Observable<ActivityInfoData> {
        return mApi.getCommunication(map).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getDailyRank(map: Map<String, String>): Observable<Result<StockDayRank>> {
        return mApi.getDailyEarningsRank(map).observeOn(AndroidSchedulers.mainThread())
    }

    override fun getGoldRank(map: Map<String, String>): Observable<Result<StockDayRank>> {
        return mApi.getGoldEarningsRank(map).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取未领取的红包列表
     */
    override fun getUnreceivedBonus(map: Map<String, String>): Observable<Result<List<Bonus>>> {
        return mApi.getUnreceivedBonus(map).observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserBonus(map: Map<String, String>): Observable<Result<Bonus>> {
        return mApi.getUserBonus(map).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the token, the fixed activity id and num, in that order. GamePresenter picks its toast
     * from the Boolean in the result.
     */
    override fun obtainPeepCard(token: String, num: Int): Observable<Result<Boolean>> {
        return mApi.obtainPeepCard(token, GAME_ACTIVITY_ID, num).observeOn(AndroidSchedulers.mainThread())
    }
}
