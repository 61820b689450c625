/*
 * Keeps two persisted flags, one for system messages and one for official messages, that decide
 * whether message red dots show, and refreshes them from the network. refreshRedDot cancels any
 * request still running from the previous call, then starts two independent requests, and each
 * writes its flag to shared preferences through SpUtils. The system handler posts a
 * NotificationEvent only on a successful result, while the official handler posts after any
 * result, so listeners can re-read the state. getRedDotCount reads both flags back. Because the
 * subscriptions are static, every caller shares one in-flight request of each kind.
 */
package com.soltetec.newstar.module.message.reddot;

import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.message.event.NotificationEvent;
import com.soltetec.newstar.provider.feed.RepositoryManager;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class RedDotUtil {

    /* 消息红点显示是否显示, 官方是否显示 */
    private static final String SP_NAME = "RedDotUtil";
    private static final String KEY_SYSTEM_RED_DOT_SHOW = "key_system_red_dot_show";
    private static final String KEY_OFFICIAL_RED_DOT_SHOW = "key_official_red_dot_show";
    /**
     * Held so a later refresh can cancel the request it replaces; unsubscribe tolerates the null
     * left before the first call.
     */
    private static Subscription pushSubscription;
    private static Subscription applicationSubscription;

    public static void refresh() {
        refreshRedDot(false);
    }

    /**
     * 刷新系统消息与官方消息的红点状态
     */
    public static void refreshRedDot(boolean showHint) {
        // Cancelling first means only the latest refresh writes the system flag, so an older,
        // slower response cannot overwrite a newer one.
        unsubscribe(pushSubscription);
        pushSubscription = RepositoryManager.getInstance()
                .getTradeRepository()
                .getSyncedData(showHint)
                .subscribe(new ResultSubscriber<PushMessageNotReadResult>() {
                    @Override
                    public void onNext(PushMessageNotReadResult result) {
                        handleResult(result);
                    }

                    private void handleResult(PushMessageNotReadResult result) {
                        if (result != null && result.isSuccess()) {
                            // The dot shows only when the unread total is positive; for example, a
                            // total of 0 clears it even on success.
                            setSystemRedDotShow(result.total > 0);
                            EventBus.getDefault().post(new NotificationEvent());
                        } else {
                            setSystemRedDotShow(false);
                        }
                    }

                    // On error the flag is cleared but no NotificationEvent is posted, so
                    // listeners only see the change on a later event.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        setSystemRedDotShow(false);
                    }
                });

        unsubscribe(applicationSubscription);
        applicationSubscription = HttpApiFactory.getNewStockApi()
                .getApplicationListData("im.yingyong",
                        UserHelper.getInstance().getToken(), String.valueOf(DeviceUtils.getVersionCode()), "com.soltetec.kepler")
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<ApplicationAndConcernInfo>>>() {

                    @Override
                    public void onNext(Result<List<ApplicationAndConcernInfo>> result) {
                        handleApplicationResult(result);
                    }

                    private void handleApplicationResult(Result<List<ApplicationAndConcernInfo>> result) {
                        // A null, failed or empty result counts as nothing unread, so the flag is
                        // cleared.
                        if (result != null && result.isNewSuccess() && result.data != null && !result.data.isEmpty()) {
                            boolean hasRedDot = false;
                            for (int i = 0; i < result.data.size(); i++) {
                                // One entry whose noRead is anything other than "1" is enough to
                                // show the dot; for example, values "1" then "0" set it on the
                                // second entry and stop the loop.
                                if (!result.data.get(i).noRead.equals("1")) {
                                    hasRedDot = true;
                                    break;
                                }
                            }
                            setOfficialRedDotShow(hasRedDot);
                        } else {
                            setOfficialRedDotShow(false);
                        }
                        // Posted after every result, success or not, unlike the system branch,
                        // which posts only on success.
                        EventBus.getDefault().post(new NotificationEvent());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        setOfficialRedDotShow(false);
                    }
                });
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static void setSystemRedDotShow(boolean show) {
        SpUtils.saveBoolean(SP_NAME, KEY_SYSTEM_RED_DOT_SHOW, show);
    }

    private static boolean isSystemRedDotShow() {
        return SpUtils.getBoolean(SP_NAME, KEY_SYSTEM_RED_DOT_SHOW);
    }

    private static void setOfficialRedDotShow(boolean show) {
        SpUtils.saveBoolean(SP_NAME, KEY_OFFICIAL_RED_DOT_SHOW, show);
    }

    private static boolean isOfficialRedDotShow() {
        return SpUtils.getBoolean(SP_NAME, KEY_OFFICIAL_RED_DOT_SHOW);
    }

    /**
     * Counts shown dots, not messages: both flags set gives 2, and only one set gives 1.
     */
    public static int getRedDotCount() {
        int count = 0;
        if (isSystemRedDotShow()) {
            count++;
        }
        if (isOfficialRedDotShow()) {
            count++;
        }
        return count;
    }

}
