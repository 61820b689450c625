/*
 * Wraps the network calls of the simulated trading module. Each method builds one request through
 * HttpApiFactory.getNewStockApi() and returns its Observable with
 * observeOn(AndroidSchedulers.mainThread()), so subscribers receive results on the main thread.
 * Most calls add DeviceUtils.getServerId() as a string, and the bonus and review calls also send a
 * token read from UserHelper at call time. The class holds no state of its own, paging arguments
 * go straight to the API, and two rank list methods strip the Result wrapper so callers receive
 * only the entries.
 */
package com.soltetec.newstar.module.simulateStock.model

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.TDActivityTime
import com.sina.ggt.httpprovider.data.simulateStock.TDBonusRank
import com.sina.ggt.httpprovider.data.simulateStock.TDHistory
import com.sina.ggt.httpprovider.data.simulateStock.TDHold
import com.sina.ggt.httpprovider.data.simulateStock.TDProceedRank
import com.sina.ggt.httpprovider.data.simulateStock.TDUserHold
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo
import com.example.simulatetrade.arouter.SimulateRouter
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class SimulateStockRepository : BaseModel() {

    fun openSimulateAccount(): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdSimulateOpenAccount(DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getTradeHistory(page: Int, pageSize: Int): Observable<Result<MutableList<TDHistory>>> {
        return HttpApiFactory.getNewStockApi().getTradeHistory(DeviceUtils.getServerId().toString(), page, pageSize).observeOn(AndroidSchedulers.mainThread())
    }

    fun getTradeHold(): Observable<Result<MutableList<TDHold>>> {
        return HttpApiFactory.getNewStockApi().getTradeHold(DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * All four order values are strings passed on unchanged, with no parsing or range check here,
     * so formatting the price and lot is up to the caller.
     */
    fun placeOrder(contractName: String, currentPrice: String, lot: String, tradeWay: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdPlaceOrder(DeviceUtils.getServerId().toString(), contractName, currentPrice, lot, tradeWay).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Backhand and close both name an existing position by tradeId and send the current price;
     * they differ only in which endpoint is called.
     */
    fun backhandOrder(tradeId: String, currentPrice: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdOperateBackhand(DeviceUtils.getServerId().toString(), tradeId, currentPrice).observeOn(AndroidSchedulers.mainThread())
    }

    fun closeOrder(tradeId: String, currentPrice: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdOperateClose(DeviceUtils.getServerId().toString(), tradeId, currentPrice).observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserBonusRank(): Observable<Result<TDBonusRank>> {
        return HttpApiFactory.getNewStockApi().getUserBonusRank(DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getBonusRankList(page: Int, pageSize: Int): Observable<MutableList<TDBonusRank>> {
        // flatMapIterable spreads each response's data list into single items, and toList gathers
        // them into one list emitted when the source completes. For example, a response with 20
        // entries for page 1, pageSize 20 yields one 20-element list, and the other fields of
        // Result are lost.
        return HttpApiFactory.getNewStockApi().getBonusRankList(page, pageSize).flatMapIterable { it.data }.toList().observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserHold(): Observable<Result<TDUserHold>> {
        return HttpApiFactory.getNewStockApi().getUserHold(DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same unwrapping as getBonusRankList: only `it.data` reaches the caller.
     */
    fun getDailyProceedRankList(page: Int, pageSize: Int): Observable<MutableList<TDProceedRank>> {
        return HttpApiFactory.getNewStockApi().getDailyProceedRankLists(page, pageSize)
                .flatMapIterable { it.data }.toList().observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserDailyProceedRank(): Observable<Result<TDProceedRank>> {
        return HttpApiFactory.getNewStockApi().getUserDailyProceedRank(DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getAvailCard(): Observable<Result<Boolean>> {
        return HttpApiFactory.getNewStockApi().getAvailCard(DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    fun useResetCard(): Observable<Result<Boolean>> {
        val paramsMap = mutableMapOf<String, Any>().apply {
            // A null account name from SimulateRouter is sent as an empty string. serverId goes in
            // as a string and type as the integer 1, all inside one parameter map rather than as
            // separate arguments.
            put("activityId", SimulateRouter.getAccountName()?: "")
            put("serverId", DeviceUtils.getServerId().toString())
            put("type", 1)
        }
        return HttpApiFactory.getNewStockApi().useResetCard(paramsMap).observeOn(AndroidSchedulers.mainThread())
    }

    fun getActivityTime(): Observable<Result<TDActivityTime>> {
        // This request carries a fixed key string and no server id.
        return HttpApiFactory.getNewStockApi().getTDActivityTime("hxgSimulateTradeEndTime").observeOn(AndroidSchedulers.mainThread())
    }

    fun getUnreceivedBonus(): Observable<Result<List<Bonus>>> {
        // Unlike the trade calls, this method and the ones after it also pass the user's token,
        // read from the UserHelper singleton each time the method runs.
        return HttpApiFactory.getNewStockApi().getUnreceivedBonus(UserHelper.getInstance().token, DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }

    fun getUserBonus(bonusId: String): Observable<Result<Bonus>> {
        return HttpApiFactory.getNewStockApi().getUserBonus(UserHelper.getInstance().token, DeviceUtils.getServerId().toString(), bonusId).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取观点点评列表
     */
    fun getOpinionReviews(page: Int, pageSize: Int): Observable<Result<List<ViewPointReviewsInfo>>> {
        // page and pageSize go through unchanged, along with the fixed string createTime as the
        // last argument.
        return HttpApiFactory.getNewStockApi().getOpinionReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(),
            page, pageSize, "createTime"
        ).observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 触发点赞
     */
    fun supportReview(reviewId: String): Observable<Result<*>> {
        // supportReview and unSupportReview take the same arguments and differ only in the
        // endpoint. Neither tracks the current support state, so callers choose which one to call.
        return HttpApiFactory.getNewStockApi().supportReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(), reviewId).observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 触发取消点赞
     */
    fun unSupportReview(reviewId: String): Observable<Result<*>> {
        return HttpApiFactory.getNewStockApi().unSupportReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(), reviewId).observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * 新增点评
     */
    fun addOpinionReview(content: String): Observable<Result<List<ViewPointReviewsInfo>>> {
        // The response is typed as a list of reviews, not as the single review that was added.
        return HttpApiFactory.getNewStockApi().addOpinionReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(), content).observeOn(AndroidSchedulers.mainThread())
    }
}
