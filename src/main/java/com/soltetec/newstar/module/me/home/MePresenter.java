/*
 * Loads the data for the "me" screen through MeModel, plus one direct icon request, and passes the
 * results to MeView. Each loader first cancels the previous request of its kind, then subscribes a
 * ResultSubscriber and registers it with addSubscription. Responses arrive on the main thread.
 * Most loaders turn an empty response or an error into a fallback view call such as false or
 * showJoinGameError. loadBanners and loadFocusCount show nothing on either. loadUserGameInfo
 * reports only errors that arrive through onError. joinGame and loadSimulateGameTime share
 * gameSubscription, so starting one cancels the other if it is still in flight.
 */
package com.soltetec.newstar.module.me.home;

import android.app.Activity;
import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.nortevio.appframework.BasePresenter;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.message.reddot.RedDotUtil;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareSdkHandler;
import com.soltetec.newstar.provider.sharesdk.WechatUserInfo;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.IconListInfo;
import com.sina.ggt.httpprovider.data.MyfocusInfo;
import com.sina.ggt.httpprovider.data.MyfocusListInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.simulateStock.JoinGameSuccess;
import com.sina.ggt.httpprovider.data.simulateStock.SimulateGameTime;
import com.sina.ggt.httpprovider.data.simulateStock.UserGameInfoMe;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MePresenter extends BasePresenter<MeModel, MeView> {
    /**
     * Each field holds the latest request of one kind, so that starting a new request can cancel
     * the old one.
     */
    private Subscription bannerSubscription;
    private Subscription focusSubscription;
    private Subscription gameSubscription;
    private Subscription iconsSubscription;
    private Subscription joinTradeSubscription;
    /**
     * Created by initShareSdk, whose callbacks are empty, so this presenter ignores every result
     * the handler reports.
     */
    private ShareSdkHandler shareSdkManager;
    private Subscription userGameSubscription;

    public MePresenter(MeModel meModel, MeView meView) {
        super(meModel, meView);
    }

    public void initShareSdk(Context context) {
        this.shareSdkManager = ShareSdkHandler.create(context);
        this.shareSdkManager.setListener(new ShareSdkHandler.ResultCallback() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onAuthorized(Platform platform) {
            }

            @Override
            public void onUserInfo(WechatUserInfo wechatUserInfo) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base onCreate, so the red-dot refresh is requested each time the
        // presenter is created.
        RedDotUtil.refreshRedDot(true);
    }

    public void loadBanners() {
        // Cancelling first means a slow older response cannot arrive after a newer one and
        // overwrite it.
        unsubscribeIfActive(this.bannerSubscription);
        addSubscription(this.bannerSubscription = this.model.fetchMeBanners().subscribe(new ResultSubscriber<BannerResult>() {
            @Override
            public void onNext(BannerResult bannerResult) {
                // A null result or null data makes no view call, so whatever banners are already
                // shown stay in place.
                if (bannerResult != null && bannerResult.data != null) {
                    view.showBanners(bannerResult.data.list);
                }
            }
        }));
    }

    public void loadFocusCount() {
        unsubscribeIfActive(this.focusSubscription);
        addSubscription(this.focusSubscription = this.model.fetchFocusList().subscribe(new ResultSubscriber<Result<MyfocusInfo>>() {
            @Override
            public void onNext(Result<MyfocusInfo> result) {
                // The reported total is used unless the returned list is larger. For example,
                // total 35 with 20 items gives 35, and total 35 with an empty list gives 35.
                if (result != null && result.isNewSuccess() && result.data != null) {
                    int count = result.data.total;
                    List<MyfocusListInfo> list = result.data.concernHitColumnBeans;
                    // Use the size of the returned list only when it exceeds the reported total
                    if (list != null && list.size() > count) {
                        count = list.size();
                    }
                    view.showFocusCount(count);
                }
            }
        }));
    }

    public void joinGame(Activity activity) {
        // This is the same field loadSimulateGameTime uses, so joining a game cancels a pending
        // game-time request, and the reverse is also true.
        unsubscribeIfActive(this.gameSubscription);
        addSubscription(this.gameSubscription = this.model.joinGame(activity).subscribe(new ResultSubscriber<Result<JoinGameSuccess>>() {
            @Override
            public void onNext(Result<JoinGameSuccess> result) {
                // An unsuccessful result and a network or API error both end in showJoinGameError,
                // so the view cannot tell the two apart.
                if (result == null || !result.isNewSuccess() || result.data == null) {
                    view.showJoinGameError();
                } else {
                    view.showJoinGameResult(result.data);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                // super.onError runs before the view callback, so ResultSubscriber's own error
                // handling still takes place.
                super.onError(apiException);
                view.showJoinGameError();
            }
        }));
    }

    public void loadSimulateGameTime(Activity activity) {
        unsubscribeIfActive(this.gameSubscription);
        addSubscription(this.gameSubscription = this.model.fetchSimulateGameTime(activity).subscribe(new ResultSubscriber<Result<SimulateGameTime>>() {
            @Override
            public void onNext(Result<SimulateGameTime> result) {
                if (result == null || !result.isNewSuccess() || result.data == null) {
                    view.showSimulateGameStatus(false);
                } else {
                    // Only status 0 counts as available. Any other value, for example 1 or -1,
                    // gives false, just like a failed request.
                    int status = result.data.getStatus();
                    boolean available = true;
                    if (status != 0) {
                        available = false;
                    }
                    view.showSimulateGameStatus(available);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                view.showSimulateGameStatus(false);
            }
        }));
    }

    public void loadUserGameInfo(Activity activity) {
        unsubscribeIfActive(this.userGameSubscription);
        addSubscription(this.userGameSubscription = this.model.fetchUserGameInfo(activity).subscribe(new ResultSubscriber<Result<UserGameInfoMe>>() {
            @Override
            public void onNext(Result<UserGameInfoMe> result) {
                // An unsuccessful result makes no view call at all. showUserGameInfoError is
                // reached only through onError.
                if (result != null && result.isNewSuccess() && result.data != null) {
                    view.showUserGameInfo(result.data);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                view.showUserGameInfoError();
            }
        }));
    }

    public void loadIcons() {
        unsubscribeIfActive(this.iconsSubscription);
        // This request is passed to addSubscription, and it is also cancelled by the next
        // loadIcons call.
        addSubscription(this.iconsSubscription = HttpApiFactory.getNewStockApi().getIcons("com.soltetec.kepler", "hxgapp_grzx_icon").observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Result<List<IconListInfo>>>() {
            @Override
            public void onNext(Result<List<IconListInfo>> result) {
                // An empty list is treated the same as no data. When icons are present,
                // showIconsState(true) always comes before showIcons.
                if (result == null || result.data == null || result.data.size() <= 0) {
                    view.showIconsState(false);
                    return;
                }
                view.showIconsState(true);
                view.showIcons(result.data);
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                view.showIconsState(false);
            }
        }));
    }

    private void unsubscribeIfActive(Subscription subscription) {
        // XOR with true negates the flag, so this unsubscribes only a subscription that is still
        // active. The field is null before the first request, and that case is skipped.
        if (subscription != null && subscription.isUnsubscribed() ^ true) {
            subscription.unsubscribe();
        }
    }

    public void loadJoinTradeState(Activity activity) {
        // This loader clears the previous request through the base class's removeSubscription, not
        // through unsubscribeIfActive like the other loaders.
        removeSubscription(this.joinTradeSubscription);
        addSubscription(this.joinTradeSubscription = this.model.fetchUserJoinTradeState(activity).subscribe(new ResultSubscriber<Result<Boolean>>() {
            @Override
            public void onNext(Result<Boolean> result) {
                if (result == null || !result.isNewSuccess() || result.data == null) {
                    view.showJoinTradeState(false);
                } else {
                    // The server's Boolean is unboxed here. A null value was already routed to
                    // false above, so the unboxing cannot hit null.
                    view.showJoinTradeState(result.data.booleanValue());
                }
            }

            @Override
            public void onError(ApiException apiException) {
                super.onError(apiException);
                view.showJoinTradeState(false);
            }
        }));
    }
}
