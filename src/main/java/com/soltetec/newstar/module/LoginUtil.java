/*
 * Runs the app-wide steps after a login succeeds or the user logs out, and signs the user in and
 * out of the IM chat service. onLoginSuccess stores the user first, because later steps such as
 * the analytics login read the username back from UserHelper, and then starts loginIM. loginIM
 * fetches IM credentials from the server and logs the IM client in with them; on success it calls
 * initIM, which registers with the IM api and then loads conversations. onLogout reverses the
 * login side: it clears local stock and user state, all notifications and the IM session.
 */
package com.soltetec.newstar.module;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nortevio.logutil.Logger;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.im.chat.IMHelper;
import com.hyphenate.im.chat.db.IMDBManager;
import com.soltetec.newstar.base.activityresult.LoginResultBus;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.main.miniprogram.MiniProgramManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.message.event.IMMessageEvent;
import com.soltetec.newstar.module.message.push.ConversationManager;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.IMAccount;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.httpprovider.data.me.message.ConversationData;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginUtil {

    /**
     * Order matters: updateUser must run before the analytics login, which reads the username back
     * from UserHelper. loginIM is asynchronous, so this method returns before the IM login has
     * finished.
     */
    public static void onLoginSuccess(User user, Context context) {
        UserHelper.getInstance().updateUser(user, false);
        UserHelper.registerPushClient();
        // Reports a successful result with an empty Intent to whatever waits on LoginResultBus.
        LoginResultBus.Companion.dispatchResult(new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent()));
        OptionalStockManager.refresh(true);
        // FlagState(true) is the login counterpart of the FlagState(false) that onLogout posts.
        EventBus.getDefault().post(new FlagState(true));
        SensorsDataHelper.login(context, UserHelper.getInstance().getUsername());
        loginIM(context);
        NBApplication.getInstance().setForceFlag(true);
        NBApplication.getInstance().requestPromotion();
        new MiniProgramManager().fetchQrCode();
    }

    /**
     * Counterpart of onLoginSuccess. The context must supply a NotificationManager; cancelAll
     * removes every notification this app has posted.
     */
    public static void onLogout(Context context) {
        OptionalStockManager.clear();
        UserHelper.getInstance().logout();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        EventBus.getDefault().post(new FlagState(false));
        logoutIM();
        NBApplication.getInstance().setForceFlag(false);
    }

    /**
     * Two asynchronous steps: a server call for the IM credentials, then the IM client login with
     * them. A failure in either step is only logged, and code 305 also shows a toast, so the app
     * login is never undone here.
     */
    public static void loginIM(Context context) {
        HttpApiFactory.getNewStockApi()
                .getImAccount()
                .subscribe(new ResultSubscriber<Result<IMAccount>>() {
                    @Override
                    public void onNext(Result<IMAccount> accountResult) {
                        IMAccount account = accountResult.data;
                        Logger.log("easeim", "account: " + account.account + "; enabled: " + account.enabled);
                        UserHelper.getInstance().setImEnable(account.enabled);
                        // The IM database is closed while the previous user name is still set, and
                        // only then is the name switched to the fetched account; keep this order.
                        IMDBManager.getInstance().closeDB();
                        IMHelper.getInstance().setCurrentUserName(account.account);
                        EMClient.getInstance().login(account.account, account.password, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                Logger.log("easeim", "login: onSuccess");
                                // Loads groups and conversations into the client before initIM
                                // runs.
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                IMHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                                initIM();
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                Logger.log("easeim", "login: onProgress");
                            }

                            @Override
                            public void onError(int code, String message) {
                                // 305: the user's IM account is banned
                                if (code == 305) {
                                    ToastUtils2.show("当前用户IM已被封禁，请联系管理员解禁");
                                }
                                // Any code other than 305 reaches only the log.
                                Logger.log("easeim", "login: onError: " + code);
                            }
                        });
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // super keeps the subscriber's default error handling, and the log adds
                        // the error message.
                        super.onApiError(e);
                        Logger.log("easeim", "account: onError: " + e.getErrorMessage());
                    }
                });
    }

    /**
     * Runs only after a successful IM login. It calls the IM api init, and on success loads
     * conversations through ConversationManager.
     */
    public static void initIM() {
        HttpApiFactory.getIMApi()
                .init("", DeviceUtils.getUserId())
                .subscribe(new ResultSubscriber<Result>() {

                    @Override
                    public void onNext(Result result) {
                        Logger.log("LoginUtil", "initIM onNext");
                        ConversationManager.getInstance()
                                .loadConversations().subscribe(new ResultSubscriber<List<ConversationData>>() {
                            @Override
                            public void onNext(List<ConversationData> data) {
                                // A null or empty conversation list posts nothing.
                                if (data != null && data.size() > 0) {
                                    // The event always carries an empty list, whatever the loaded
                                    // data holds. For example, 3 loaded conversations produce one
                                    // event with an empty list.
                                    EventBus.getDefault().post(new IMMessageEvent(Collections.emptyList()));
                                }
                            }
                        });
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Logs first, then hands the error to the default handling.
                        Logger.log("LoginUtil", "initIM failed");
                        super.onApiError(e);
                    }
                });
    }

    public static void logoutIM() {
        // Ends only the IM session; onLogout is what clears the app's login state.
        Logger.log("easeim", "logout");
        IMHelper.getInstance().logout(false, null);
    }

}
