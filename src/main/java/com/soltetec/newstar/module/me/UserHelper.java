/*
 * Holds the signed-in user for the app as a lazily created singleton, caching one User in memory
 * and as Gson JSON in shared preferences. Login state comes only from whether the cached token is
 * non-empty, and the WeChat, user type and status queries build on that check. updateUser and
 * logout replace the cached user, then pass the change on to preferences, the analytics profile,
 * push registration and UserPermissionManager. refreshUserInfo fetches the profile for the current
 * token and feeds it back through updateUser.
 */
package com.soltetec.newstar.module.me;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.igexin.sdk.PushManager;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.AppInitializer;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.market.TradeHelper;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.PhoneUtils;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户信息管理
 *
 */
public class UserHelper {

    private static transient UserHelper instance;

    /**
     * Volatile so a User written by updateUser or logout on one thread is seen by readers on
     * another; null means it has not yet been loaded from preferences.
     */
    private transient volatile User user;

    /**
     * saveUser compares against this URL and stores a matching head image as an empty string.
     */
    private String defaultHeadImageUrl = "https://upload.example/production/base/default.png";

    private UserHelper() {
    }

    /**
     * The null check is repeated under the class lock so two threads racing on the first call do
     * not each construct a helper.
     */
    public static UserHelper getInstance() {
        if (instance == null) {
            synchronized (UserHelper.class) {
                if (instance == null) {
                    instance = new UserHelper();
                }
            }
        }
        return instance;
    }

    public boolean hasWechat() {
        // False when logged out, when the profile has no attachment, or when investWechat is
        // empty.
        return isLogin() && getUserInfo().attachment != null && !TextUtils.isEmpty(getUserInfo().attachment.investWechat);
    }

    /**
     * Native adverts lead to binding WeChat, so a user who has WeChat bound gets none.
     */
    public boolean isAdvertBlocked() {
        return hasWechat();
    }

    //用户类型
    public int getUserType() {
        // Logged-out callers get 0 whatever the cached profile holds.
        return isLogin() ? getUserInfo().userType : 0;
    }

    //1(未登录) 2(已登录，未绑定微信) 3(已登录，已绑定微信)
    public int getLoginStatus() {
        if (!isLogin()) {
            return 1;
        } else if (!hasWechat()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 注册推送Token
     */
    public static void registerPushClient() {
        String uniqueId = PushManager.getInstance().getClientid(NBApplication.getInstance());
        // Nothing is uploaded until the push SDK has assigned a non-empty client id.
        if (!TextUtils.isEmpty(uniqueId)) {
            savePushToken(NBApplication.getInstance(), uniqueId);
        }
    }

    public static void savePushToken(Context context, String clientId) {
        User user = UserHelper.getInstance().getUserInfo();
        // The numeric user id is sent as a string, matching getUserId.
        String userID = String.valueOf(user.id);
        String imei = null;
        // 0 is PackageManager.PERMISSION_GRANTED; without that permission the device id is sent as
        // null.
        if (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName()) == 0) {
            imei = com.nortevio.support.core.utils.DeviceUtils.getDeviceId(context);
        }
        HttpApiFactory.getPushApi().savePushToken(PhoneUtils2.getChannel(context), user.token, userID, clientId, DeviceUtils.getUniqueId(context), String.valueOf(DeviceUtils.getAppCode()), "1.1.3", imei)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.soltetec.newstar.provider.framework.ResultSubscriber<Result<String>>() {
                    @Override
                    public void onNext(Result<String> result) {
                        logUploadResult(result);
                    }

                    private void logUploadResult(Result<String> result) {
                        Logger.d("UserHelper", "result" + result);
                    }


                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        Logger.d("UserHelper", "err" + e.getErrorMessage());
                    }
                });

    }


    /**
     * 获取用户名
     *
     * @return 若用户名为空,则返回""
     */
    public String getUsername() {
        return TextUtils.isEmpty(getUserInfo().username) ? "" : getUserInfo().username;
    }

    public boolean isLogin() {
        // This is the single login test used throughout this class and by UserPermissionManager. A
        // logged-out state is a User with no token, such as the blank User that logout stores.
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * 是否已绑定手机
     *
     * @return 是否已绑定手机
     */
    public boolean isPhoneBound() {
        // Goes through getUserInfo so the cached profile is loaded from preferences if needed.
        return !TextUtils.isEmpty(getUserInfo().getMd5Phone());
    }

    public User getUserInfo() {
        // Loads lazily on first use from the JSON written by saveUser. When nothing is stored, a
        // blank User is created, so callers never receive null.
        if (user == null) {
            String userJson = SpUtils.getString("NewUserHelper", "new_user_info");
            if (!TextUtils.isEmpty(userJson)) {
                //从本地缓存中恢复
                Gson gson = new Gson();
                user = gson.fromJson(userJson, User.class);
            }
        }
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public User getUser() {
        return getUserInfo();
    }

    public String getUserId() {
        return String.valueOf(getUserInfo().id);
    }

    /**
     * 获取脱敏手机号(xxx****xxxx)
     *
     * @return 被脱敏手机号
     */
    public String getMaskedPhone() {
        String phone = getUserInfo().getPhone();
        return TextUtils.isEmpty(phone) ? "" : PhoneUtils.maskPhone(phone);
    }

    public void updateUser(User newUser, boolean withProfile) {
        // The cache is replaced before saving. A null newUser is not persisted, so the next
        // getUserInfo reloads whatever JSON is still stored.
        user = newUser;
        saveUser(newUser);
        // Only takes effect on the first login, because setLoginTime ignores calls once a time is
        // stored.
        setLoginTime(System.currentTimeMillis());
        if (newUser != null) {
            uploadSensorsProfile(newUser);
        }

        // Permissions are fetched after the new user is cached, because refreshPermissions reads
        // the token through isLogin and getToken.
        UserPermissionManager.getInstance().refreshPermissions();
    }

    private void uploadSensorsProfile(User user) {
        // Only @Expose fields are sent, and Boolean values become strings; for example a Boolean
        // field holding true appears as "1" in the profile JSON.
        Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, new JsonSerializer<Boolean>() {
            @Override
            public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
                return new JsonPrimitive(src ? "1" : "0");
            }
        }).excludeFieldsWithoutExposeAnnotation().create();
        String userInfo = gson.toJson(user);
        SensorsDataHelper.profileSet(NBApplication.getInstance(), userInfo);
    }

    public String getToken() {
        return getUserInfo().token;
    }

    private void saveUser(User user) {
        if (user != null) {
            // This also changes the passed object, which in updateUser and logout is the cached
            // user as well.
            if (defaultHeadImageUrl.equals(user.headImage)) {
                user.headImage = "";
            }
            Gson g = new Gson();
            SpUtils.putString("NewUserHelper", "new_user_info", g.toJson(user));
            // Analytics super properties are refreshed after each write so they follow the stored
            // user.
            AppInitializer.getInstance().setSensorsSuperProperties();
        }
    }

    public void setImEnable(boolean enable) {
        SpUtils.putBoolean("NewUserHelper", "im_enable", enable);
    }

    public long getLoginTime() {
        return SpUtils.getLong("NewUserHelper", "login_time");
    }

    public void setLoginTime(long time) {
        // Writes only while the stored value is 0, so the earliest login time is kept; nothing in
        // this class resets it, logout included.
        if (getLoginTime() == 0) {
            SpUtils.putLong("NewUserHelper", "login_time", time);
        }
    }

    public boolean isImEnabled() {
        return SpUtils.getBoolean("NewUserHelper", "im_enable");
    }

    public void logout() {
        // The empty user must be set before registerPushClient, which then uploads the push id
        // with this fresh User's token and id.
        user = new User();
        // Persisting the blank User makes isLogin false after a restart as well as in memory.
        saveUser(user);
        setImEnable(false);
        registerPushClient();
        TradeHelper.getInstance().clear();
        uploadSensorsProfile(user);
        SensorsDataHelper.logout(NBApplication.getInstance());
        UserPermissionManager.getInstance().clearPermissions();

        //退出登录时清除游戏缓存
        SpUtils.remove("mmkv_file_name_game", "has_apply_game");
    }

    public void refreshUserInfo() {
        // Skipped when logged out, since the request is made with the current token.
        if (getInstance().isLogin()) {
            HttpApiFactory.getGGTUserInfoApi().tokenGetInfo(getInstance().getToken(), DeviceUtils.getServerId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<GGTLoginResult>() {
                        @Override
                        public void onNext(GGTLoginResult ggtLoginResult) {
                            handleRefreshResult(ggtLoginResult);
                        }

                        private void handleRefreshResult(GGTLoginResult ggtLoginResult) {
                            if (ggtLoginResult.isNewSuccess() && ggtLoginResult.data != null) {
                                // A response without a token keeps the current one, so updateUser
                                // does not turn a valid session into a logged-out one.
                                if (TextUtils.isEmpty(ggtLoginResult.data.token)) {
                                    ggtLoginResult.data.token = getInstance().getUserInfo().token;
                                }
                                UserHelper.getInstance().updateUser(ggtLoginResult.data, true);
                                // Checked again because a logout while the request was pending
                                // leaves an empty token to copy.
                                if (getInstance().isLogin()) {
                                    LoginUtil.loginIM(NBApplication.getInstance());
                                }
                            }
                        }
                    });
        }
    }


    public boolean isGuestMode() {
        return false;
    }

    public interface UserChangeListener {
        void onUserChanged(boolean success);
    }
}
