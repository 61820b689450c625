/*
 * Builds request parameters for the personal activity screen and returns RxJava 2 streams that
 * call SimulateTradeApi for deal records, profit entries, activity info, the card count and a peep
 * request. Each method starts a ParamsCreator builder with the game id as service id and the game
 * name as activityId, then adds its own fields. Every call is wrapped in Observable.defer, so the
 * request goes out only when the stream is subscribed. The card-count and peep calls are composed
 * with ResultTransformers.resultTransformer() so that they emit plain Int and Boolean values
 * rather than Result.
 */
package com.soltetec.newstar.active.personal

import com.soltetec.newstar.active.gamesupport.GameSupportFacade
import com.soltetec.newstar.base.rxresult.ResultTransformers
import com.sina.ggt.httpprovider.SimulateTradeApi
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulategame.ActiveInfo
import com.sina.ggt.httpprovider.data.simulategame.ProfitEntry
import com.sina.ggt.httpprovider.data.simulatetrade.DealOrder
import com.sina.ggt.httpprovider.utils.ParamsCreator
import io.reactivex.Observable

class ActiveDataModel(private val api: SimulateTradeApi) : PersonalContract.Model {

    //1、成交记录
    override fun loadDealOrders(pageNo: Int, pageSize: Int, userName: String, dataType: String): Observable<Result<List<DealOrder>>> {
        // The game id and name are read now, when the method is called, but build() and the
        // request run only when the returned stream is subscribed; each resubscription rebuilds
        // the params from this same builder.
        val builder = ParamsCreator.Builder()
                .withServiceId(GameSupportFacade.getGameId())
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .addParam("activityId", GameSupportFacade.getGameName())
        builder.addParam("dataType", dataType)

        // An empty userName leaves the username field out entirely rather than sending an empty
        // value.
        if (!userName.isNullOrEmpty()) {
            builder.addParam("username", userName)
        }

        // Deferring makes every subscription, including repeats, send a fresh request.
        return Observable.defer {
            api.fetchGameDealOrder(builder.build().createParams())
        }
    }
    //2、总收益信息
    override fun loadProfitEntries(userName: String, dataType: String): Observable<Result<List<ProfitEntry>>> {
        val builder = ParamsCreator.Builder()
                .withServiceId(GameSupportFacade.getGameId())
                .addParam("activityId", GameSupportFacade.getGameName())
        builder.addParam("dataType", dataType)

        if (!userName.isNullOrEmpty()) {
            builder.addParam("username", userName)
        }

        return Observable.defer {
            api.fetchProfitInfo(builder.build().createParams())
        }
    }

    //3、活动信息
    override fun loadActiveInfo(userName: String, dataType: String): Observable<Result<ActiveInfo>> {
        val builder = ParamsCreator.Builder()
                .withServiceId(GameSupportFacade.getGameId())
                .addParam("activityId", GameSupportFacade.getGameName())
        builder.addParam("dataType", dataType)

        if (!userName.isNullOrEmpty()) {
            builder.addParam("username", userName)
        }

        return Observable.defer {
            api.fetchActiveInfo(builder.build().createParams())
        }
    }

    //查询偷窥卡数量
    override fun loadShareCount(userName: String, dataType: String): Observable<Int> {
        // Only the service id and activityId go into this request.
        val builder = ParamsCreator.Builder()
                .withServiceId(GameSupportFacade.getGameId())
                .addParam("activityId", GameSupportFacade.getGameName())

        return Observable.defer {
            api.fetchUserCardNumber(builder.build().createParams()).compose(ResultTransformers.resultTransformer())
        }
    }

//    偷窥他人
    override fun checkShareEligible(peepUserName: String, dataType: String): Observable<Boolean> {
        val builder = ParamsCreator.Builder()
                .withServiceId(GameSupportFacade.getGameId())
                .addParam("activityId", GameSupportFacade.getGameName())
        // peepUserName is sent only when it is non-empty.
        if (peepUserName.isNullOrEmpty().not()) {
            builder.addParam("peepUserName", peepUserName)
        }

        return Observable.defer {
            api.updateCardCount(builder.build().createParams()).compose(ResultTransformers.resultTransformer())
        }
    }
}
