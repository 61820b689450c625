/*
 * Defines the contract between GamePresenter and its screen. GamePresenter calls Model methods,
 * which return Observables of server results, and hands successful results to View methods;
 * GameApiModel implements Model. The View methods accept nullable results, but GamePresenter only
 * passes results it has checked for success and data.
 */
package com.soltetec.newstar.active.mvp

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank
import com.sina.ggt.httpprovider.data.simulateStock.ApplyActivityInfo
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess
import com.sina.ggt.httpprovider.data.simulateStock.MarqueeData
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime
import io.reactivex.Observable

/**
 * 游戏 MVP 接口类
 */
interface GameContract {

    /**
     * Implemented by the screen. GamePresenter calls it through a nullable reference, so the calls
     * are skipped when no view is attached.
     */
    interface View : IView {

        /**
         * 显示活动是否已经开始
         */
        fun showGameTime(result: Result<SimulateGameTime>?)

        /**
         * 显示是否已经报名
         */
        fun setApplied(apply: Boolean)

        /**
         * 显示未领取红包
         */
        fun showBonus(result: Result<List<Bonus>>?)

        /**
         * 显示跑马灯滚动数据
         */
        fun showMarquee(result: Result<List<MarqueeData>>?)

        /**
         * 为空
         */
        fun onEmpty()
    }

    /**
     * Each params map must carry activityId and serverId itself, because implementations forward
     * it as is.
     */
    interface Model : IModel {

        /**
         * 获取活动时间
         */
        fun getGameTime(): Observable<Result<SimulateGameTime>>

        /**
         * 参与比赛
         */
        fun joinGame(serverId: String): Observable<Result<JoinGameSuccess>>

        /**
         * 获取用户未领取的红包
         */
        fun getUnreceivedBonus(params: Map<String, String>): Observable<Result<List<Bonus>>>

        /**
         * 跑马灯数据列表
         */
        fun getMarqueeList(): Observable<Result<List<MarqueeData>>>

        /**
         * 查询是否已经报名活动
         */
        fun checkApply(params: Map<String, String>): Observable<ApplyActivityInfo>

        /**
         * 日收益率榜
         */
        fun getDailyRank(params: Map<String, String>): Observable<Result<StockDayRank>>

        /**
         * 金股收益排行榜
         */
        fun getGoldRank(params: Map<String, String>): Observable<Result<StockDayRank>>

        /**
         * GamePresenter shows a different toast depending on the returned Boolean.
         */
        fun obtainPeepCard(token: String, num: Int): Observable<Result<Boolean>>
    }
}
