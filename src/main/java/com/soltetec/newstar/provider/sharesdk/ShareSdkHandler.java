/*
 * Runs WeChat login through ShareSDK and relays the outcome to a ResultCallback and to system
 * notifications. create stores the context, setListener sets the callback, and init sets up MobSDK
 * and the share icon. loginWechat clears the stored account, registers this object as the platform
 * listener and requests user info. The platform callbacks react only to the user-info action: they
 * post codes 2, 3 or 4 through UIHandler, whose handleMessage comes back here to notify the
 * listener and show notifications. userInfo is filled in the completion callback and read when
 * code 2 is handled.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.nortevio.logutil.Logger;
import com.nortevio.sharesdk.ShareSdkHelper;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.ToastUtils2;

import java.util.HashMap;

/**
 * 专门处理ShareSDK的回调
 */
public final class ShareSdkHandler implements Handler.Callback, PlatformActionListener {
    
    /**
     * Used without null checks in handleMessage and showNotification, so it must be set through
     * create.
     */
    private Context context;
    /**
     * Optional; every use checks it for null.
     */
    private ResultCallback listener;
    /**
     * Replaced only when a result map is present, so a null result leaves any earlier login's data
     * in place.
     */
    private WechatUserInfo userInfo;
    
    public interface ResultCallback {
        void onAuthorized(Platform platform);
        void onMessage(String message);
        void onUserInfo(WechatUserInfo userInfo);
    }
    
    /**
     * The only way to build an instance is create.
     */
    private ShareSdkHandler() {}
    
    /**
     * 创建对象
     */
    public static ShareSdkHandler create(Context context) {
        final ShareSdkHandler handler = new ShareSdkHandler();
        handler.context = context;
        return handler;
    }
    
    /**
     * 设置监听
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
    
    /**
     * 初始化
     */
    public void init() {
        MobSDK.init(context);
        ShareSdkHelper.setShareIcon("icon_share_20210615.png");
    }
    
    /**
     * 微信登录
     */
    public void loginWechat() {
        authorize(new Wechat());
    }
    
    /**
     * 授权并获取用户资料
     */
    private void authorize(Platform plat) {
        if (listener != null) {
            // Called before authorization starts, with the platform about to be used.
            listener.onAuthorized(plat);
        }
        // Clearing the stored account and cookies makes each login authorize afresh instead of
        // reusing an earlier session.
        plat.getDb().removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        
        //设置第三方登录回调
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        // 获取用户资料
        plat.showUser(null);
        
    }
    
    /**
     * WechatUserInfo 回调
     */
    private void notifyUserInfo(WechatUserInfo userInfo) {
        if (listener != null) {
            listener.onUserInfo(userInfo);
        }
    }
    
    /**
     * 显示通知
     */
    private void showNotification(long cancelTime, String text) {
        try {
            
            Context ctx = context.getApplicationContext();
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling and notifying under one fixed id keeps at most one of these notifications
            // on screen. Any failure while building it is caught and only logged.
            final int id = 165191050;
            nm.cancel(id);
            
            long when = System.currentTimeMillis();
            String title = context.getString(R.string.sso_login_4_notification);
            Intent intent = new Intent();
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();
            
            nm.notify(id, notification);
        } catch (Exception e) {
            Logger.error("ShareSDKHandler", e.toString());
        }
    }
    
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // Only the user-info action is handled. Results with other codes are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            // Parsing happens before the message is posted, so code 2 finds the new userInfo.
            parseUserInfo(res, plat);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }
    }
    
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // 这里可能是用户未安装微信等情形
            Message msg = new Message();
            // The throwable travels as msg.obj so that handleMessage can choose a message from its
            // class name.
            msg.what = 4;
            msg.obj = t;
            UIHandler.sendMessage(msg, this);
            
            // The toast fires only when the WeChat client is missing. handleMessage
            // then tells the causes apart.
            if (context != null && t != null && "WechatClientNotExistException".equals(t.getClass().getSimpleName())) {
                ToastUtils2.showToast("您还未安装微信");
            }
        }
        
        // Runs for every action, not just user-info errors.
        Logger.error("ShareSDKHandler", t.toString());
    }
    
    @Override
    public void onCancel(Platform plat, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = plat;
            UIHandler.sendMessage(msg, this);
        }
    }
    
    /**
     * String.valueOf turns a missing key into the four-character text "null", not a null field.
     * The token comes from the platform's stored data rather than from the result map.
     */
    private void parseUserInfo(HashMap<String, Object> res, Platform plat) {
        if (res != null) {
            userInfo = new WechatUserInfo();
            if (plat != null) {
                userInfo.token = plat.getDb().getToken();
            }
            userInfo.city = String.valueOf(res.get("city"));
            userInfo.country = String.valueOf(res.get("country"));
            userInfo.headImgUrl = String.valueOf(res.get("headimgurl"));
            userInfo.nickName = String.valueOf(res.get("nickname"));
            userInfo.province = String.valueOf(res.get("province"));
            userInfo.sex = String.valueOf(res.get("sex"));
            userInfo.unionId = String.valueOf(res.get("unionid"));
            userInfo.openId = String.valueOf(res.get("openid"));
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // 成功
                String text = context.getString(R.string.auth_success);
                showNotification(2000, text);
            }
            break;
            case 2: {
                // 回调用户信息
                if (userInfo != null) {
                    notifyUserInfo(userInfo);
                }
            }
            break;
            case 3: {
                // 取消
                String text = context.getString(R.string.auth_failed);
                if (listener != null) {
                    listener.onMessage(text);
                }
                
                text = context.getString(R.string.cancel_auth);
                showNotification(2000, text);
            }
            break;
            case 4: {
                // 失败
                if (listener != null) {
                    // The listener gets the not-installed text only for
                    // WechatClientNotExistException, and the failure text otherwise.
                    listener.onMessage(context.getString("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName()) ? R.string.not_install_wechat : R.string.auth_failed));
                }
                
                // 失败的可能性有很多种，常见的是未安装微信
                String text;
                String simpleClsName = msg.obj.getClass().getSimpleName();
                // A missing WeChat client and unsupported Moments share one reason text, a missing
                // QQ client has its own, and every other error shows the generic failure text.
                if ("WechatClientNotExistException".equals(simpleClsName) || "WechatTimelineNotSupportedException".equals(simpleClsName)) {
                    text = context.getString(R.string.fail_reason_4_wechat);
                    showNotification(2000, text);
                } else if ("QQClientNotExistException".equals(simpleClsName)) {
                    text = context.getString(R.string.fail_reason_4_qq);
                    showNotification(2000, text);
                } else {
                    text = context.getString(R.string.auth_failed);
                    showNotification(2000, text);
                }
            }
            break;
        }
        return false;
    }
}
