/*
 * Drives the game screen. Each load method builds a request, subscribes through
 * HttpErrorSubscriber and registers the subscription with addDisposable. On a successful result it
 * updates the view, saves a flag with SpUtils or posts an EventBus event. Requests carry
 * activityId "hxg_game" and serverId "101". Ranking and user game data go out only as events, not
 * through the View interface. startPolling is the one long-lived stream, and it keeps its
 * subscription in disposable so that a restart can replace it.
 */
package com.soltetec.newstar.active.mvp

import com.soltetec.newstar.active.event.DailyRankEvent
import com.soltetec.newstar.active.event.GoldRankEvent
import com.soltetec.newstar.active.event.UserGameInfoEvent
import com.soltetec.newstar.active.manager.GameInfoManager
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.scheduler.SchedulerProvider
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank
import com.sina.ggt.httpprovider.data.UserGameInfo
import com.sina.ggt.httpprovider.data.simulateStock.ApplyActivityInfo
import com.sina.ggt.httpprovider.data.simulateStock.Bonus
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess
import com.sina.ggt.httpprovider.data.simulateStock.MarqueeData
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class GamePresenter(
    private val schedule: SchedulerProvider,
    model: GameContract.Model,
    view: GameContract.View?
) : DisposablePresenter<GameContract.Model, GameContract.View>(model, view) {

    private var disposable: Disposable? = null

    /**
     * 查询活动时间
     */
    fun loadGameTime() {
        addDisposable(model.getGameTime().subscribeWith(object : HttpErrorSubscriber<Result<SimulateGameTime>>() {
            override fun onNext(result: Result<SimulateGameTime>) {
                // On a failed or data-less result nothing is stored and the view is not called.
                if (result.isNewSuccess && result.data != null) {
                    // Saved before the view is told, under key simulate_game_time in file
                    // mmkv_file_name_game.
                    SpUtils.put("mmkv_file_name_game", "simulate_game_time", result.data.isRunning())
                    view?.showGameTime(result)
                }
            }
        }))
    }

    /**
     * 未领取的红包
     */
    fun loadUnreceivedBonus() {
        val params = mutableMapOf<String, String>()
        params["activityId"] = "hxg_game"
        params["serverId"] = "101"
        addDisposable(model.getUnreceivedBonus(params).subscribeWith(object : HttpErrorSubscriber<Result<List<Bonus>>>() {
            override fun onNext(t: Result<List<Bonus>>) {
                // Unlike loadMarquee, an empty or failed bonus list calls nothing on the view.
                if (t.isNewSuccess && !t.data.isNullOrEmpty()) {
                    view?.showBonus(t)
                }
            }
        }))
    }

    fun checkApply() {
        val params = mutableMapOf<String, String>()
        params["activityId"] = "hxg_game"
        params["serverId"] = "101"
        addDisposable(model.checkApply(params).subscribeWith(object : HttpErrorSubscriber<ApplyActivityInfo>() {
            override fun onNext(t: ApplyActivityInfo) {
                // Only a true answer is written, so false never resets a stored has_apply_game
                // flag.
                if (t.data) {
                    SpUtils.put("mmkv_file_name_game", "has_apply_game", true)
                    view?.setApplied(true)
                }
            }
        }))
    }

    fun loadMarquee() {
        addDisposable(model.getMarqueeList().subscribeWith(object : HttpErrorSubscriber<Result<List<MarqueeData>>>() {
            override fun onNext(t: Result<List<MarqueeData>>) {
                // A failed result and an empty list both fall through to onEmpty.
                if (t.isNewSuccess && !t.data.isNullOrEmpty()) {
                    view?.showMarquee(t)
                } else {
                    view?.onEmpty()
                }
            }
        }))
    }

    fun register(position: String, isAStock: Boolean) {
        // The tracking event is sent before the request, so it is recorded even if joining fails.
        SensorsBaseEvent.onEvent(
            "click_registration",
            "type", if (isAStock) "Astock" else "TD", "position", position
        )
        addDisposable(model.joinGame("101").subscribeWith(object : HttpErrorSubscriber<Result<JoinGameSuccess>>() {
            override fun onNext(t: Result<JoinGameSuccess>) {
                // register does not write has_apply_game; only checkApply stores that flag.
                if (t.isNewSuccess && t.data != null) {
                    ToastUtils2.show("领取成功")
                    view?.setApplied(true)
                }
            }
        }))
    }

    fun obtainPeepCard(token: String, num: Int) {
        // PeepCardSubscriber chooses the toast; nothing reaches the view.
        addDisposable(model.obtainPeepCard(token, num).subscribeWith(PeepCardSubscriber()))
    }

    /**
     * 每 10 分钟轮询一次用户游戏数据
     */
    fun startPolling(refresh: Boolean) {
        // The previous polling subscription is passed to removeDisposable before the field is
        // overwritten; on the first call it is null.
        removeDisposable(disposable)
        val params = mutableMapOf<String, String>()
        params["activityId"] = "hxg_game"
        params["serverId"] = "101"
        params["dataType"] = "0"
        // interval(0, 10, MINUTES) ticks at once and then every ten minutes, for example at 0, 10
        // and 20 minutes, and by default it runs on RxJava's computation scheduler. Each tick asks
        // the shared request with the same refresh flag.
        disposable = Observable.interval(0, 10L, TimeUnit.MINUTES)
            .flatMap {
                // The params only take effect on the first getInstance call; later calls reuse
                // that first request. An error on one tick becomes an empty stream, so a failed
                // fetch does not end the interval.
                GameInfoManager.getInstance(params).getOrRefresh(refresh)
                    .onErrorResumeNext(Observable.empty())
            }
            .subscribeWith(UserGameInfoSubscriber())
        disposable?.let {
            addDisposable(it)
        }
    }

    fun loadDailyRank() {
        val params = mutableMapOf<String, String>()
        params["activityId"] = "hxg_game"
        params["serverId"] = "101"
        // Requests the first page with three entries; loadGoldRank uses the same paging.
        params["pageNO"] = "1"
        params["pageSize"] = "3"
        addDisposable(model.getDailyRank(params).subscribeWith(DailyRankSubscriber()))
    }

    fun loadGoldRank() {
        val params = mutableMapOf<String, String>()
        params["activityId"] = "hxg_game"
        params["serverId"] = "101"
        params["pageNO"] = "1"
        params["pageSize"] = "3"
        addDisposable(model.getGoldRank(params).subscribeWith(GoldRankSubscriber()))
    }

    /**
     * Posts every emitted value as a UserGameInfoEvent; UserGameInfoRequest also posts one when it
     * caches a non-null value.
     */
    class UserGameInfoSubscriber : HttpErrorSubscriber<Result<UserGameInfo>>() {

        override fun onNext(t: Result<UserGameInfo>) {
            EventBus.getDefault().post(UserGameInfoEvent(t))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

    class DailyRankSubscriber : HttpErrorSubscriber<Result<StockDayRank>>() {
        override fun onNext(t: Result<StockDayRank>) {
            EventBus.getDefault().post(GoldRankEvent(t))
        }
    }

    class GoldRankSubscriber : HttpErrorSubscriber<Result<StockDayRank>>() {
        override fun onNext(t: Result<StockDayRank>) {
            EventBus.getDefault().post(DailyRankEvent(t))
        }
    }

    /**
     * Shows no toast when the result is not a success; otherwise the Boolean picks between the
     * card message and the plain success message.
     */
    class PeepCardSubscriber : HttpErrorSubscriber<Result<Boolean>>() {
        override fun onNext(t: Result<Boolean>) {
            if (t.isNewSuccess()) {
                if (t.data) {
                    ToastUtils2.show("分享成功，获得1张偷窥卡")
                } else {
                    ToastUtils2.show("分享成功")
                }
            }
        }
    }
}
