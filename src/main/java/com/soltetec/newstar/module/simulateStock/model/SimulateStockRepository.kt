package com.soltetec.newstar.module.simulateStock.model

import com.nortevio.mvp.framework.b.a_2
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
import rx.f_2

/**
 * Every call that names a user sends DeviceUtils.getServerId() as a String. The bonus and review
 * calls also send the UserHelper token. The two rank-list calls send neither.
 */
class SimulateStockRepository : a_2() {

    fun openSimulateAccount(): f_2<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdSimulateOpenAccount(DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    fun getTradeHistory2(page: Int, pageSize: Int): f_2<Result<MutableList<TDHistory>>> {
        return HttpApiFactory.getNewStockApi().getTradeHistory(DeviceUtils.getServerId().toString(), page, pageSize).a(AndroidSchedulers.mainThread())
    }

    fun getTradeHold2(): f_2<Result<MutableList<TDHold>>> {
        return HttpApiFactory.getNewStockApi().getTradeHold(DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    /**
     * Price, lot and trade way are passed on as strings exactly as given. Nothing here parses or
     * checks them.
     */
    fun placeOrder(contractName: String, currentPrice: String, lot: String, tradeWay: String): f_2<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdPlaceOrder(DeviceUtils.getServerId().toString(), contractName, currentPrice, lot, tradeWay).a(AndroidSchedulers.mainThread())
    }

    fun backhandOrder(tradeId: String, currentPrice: String): f_2<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdOperateBackhand(DeviceUtils.getServerId().toString(), tradeId, currentPrice).a(AndroidSchedulers.mainThread())
    }

    fun closeOrder(tradeId: String, currentPrice: String): f_2<Result<*>> {
        return HttpApiFactory.getNewStockApi().tdOperateClose(DeviceUtils.getServerId().toString(), tradeId, currentPrice).a(AndroidSchedulers.mainThread())
    }

    fun getUserBonusRank2(): f_2<Result<TDBonusRank>> {
        return HttpApiFactory.getNewStockApi().getUserBonusRank(DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike most methods here, this keeps only `it.data` from each Result. Callers get the list
     * itself, not the Result wrapper.
     */
    fun getBonusRankList2(page: Int, pageSize: Int): f_2<MutableList<TDBonusRank>> {
        return HttpApiFactory.getNewStockApi().getBonusRankList(page, pageSize).c { it.data }.f().a(AndroidSchedulers.mainThread())
    }

    fun getUserHold2(): f_2<Result<TDUserHold>> {
        return HttpApiFactory.getNewStockApi().getUserHold(DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    /**
     * Same unwrapping as getBonusRankList2: only `it.data` reaches the caller.
     */
    fun getDailyProceedRankList(page: Int, pageSize: Int): f_2<MutableList<TDProceedRank>> {
        return HttpApiFactory.getNewStockApi().getDailyProceedRankLists(page, pageSize)
                .c { it.data }.f().a(AndroidSchedulers.mainThread())
    }

    fun getUserDailyProceedRank2(): f_2<Result<TDProceedRank>> {
        return HttpApiFactory.getNewStockApi().getUserDailyProceedRank(DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    fun getAvailCard2(): f_2<Result<Boolean>> {
        return HttpApiFactory.getNewStockApi().getAvailCard(DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    fun useResetCard2(): f_2<Result<Boolean>> {
        // The map is typed Any because it mixes String values with the Int `type`.
        val paramsMap = mutableMapOf<String, Any>().apply {
            // A null account name is sent as an empty string rather than leaving the key out, so
            // all three keys are always present.
            put("activityId", SimulateRouter.getAccountName()?: "")
            put("serverId", DeviceUtils.getServerId().toString())
            put("type", 1)
        }
        return HttpApiFactory.getNewStockApi().useResetCard(paramsMap).a(AndroidSchedulers.mainThread())
    }

    fun getActivityTime(): f_2<Result<TDActivityTime>> {
        // The key is a fixed literal, so every call asks for the same end time.
        return HttpApiFactory.getNewStockApi().getTDActivityTime("hxgSimulateTradeEndTime").a(AndroidSchedulers.mainThread())
    }

    fun getUnreceivedBonus(): f_2<Result<List<Bonus>>> {
        return HttpApiFactory.getNewStockApi().getUnreceivedBonus(UserHelper.getInstance().token, DeviceUtils.getServerId().toString()).a(AndroidSchedulers.mainThread())
    }

    fun getUserBonus(bonusId: String): f_2<Result<Bonus>> {
        return HttpApiFactory.getNewStockApi().getUserBonus(UserHelper.getInstance().token, DeviceUtils.getServerId().toString(), bonusId).a(AndroidSchedulers.mainThread())
    }

    /**
     * 获取观点点评列表
     */
    fun getOpinionReviews(page: Int, pageSize: Int): f_2<Result<List<ViewPointReviewsInfo>>> {
        // The literal "createTime" follows the paging arguments on every call; callers cannot pass
        // another value.
        return HttpApiFactory.getNewStockApi().getOpinionReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(),
            page, pageSize, "createTime"
        ).a(AndroidSchedulers.mainThread())
    }
    /**
     * 触发点赞
     */
    fun supportReview(reviewId: String): f_2<Result<*>> {
        return HttpApiFactory.getNewStockApi().supportReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(), reviewId).a(AndroidSchedulers.mainThread())
    }
    /**
     * 触发取消点赞
     */
    fun unSupportReview(reviewId: String): f_2<Result<*>> {
        return HttpApiFactory.getNewStockApi().unSupportReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(), reviewId).a(AndroidSchedulers.mainThread())
    }
    /**
     * 新增点评
     */
    fun addOpinionReview(content: String): f_2<Result<List<ViewPointReviewsInfo>>> {
        // The result has the same list type as getOpinionReviews.
        return HttpApiFactory.getNewStockApi().addOpinionReview(
            UserHelper.getInstance().token,
            DeviceUtils.getServerId().toString(), content).a(AndroidSchedulers.mainThread())
    }
}
