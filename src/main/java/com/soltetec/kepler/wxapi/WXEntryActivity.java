/*
 * Handles WeChat callbacks. A plain request relaunches the app. A shown message carrying an
 * app-extend object is parsed for a subscribe-message result: a cancel clears the official content
 * shared through BannerHandler and returns to the app, while a confirm fetches QR code and news
 * URLs, builds a one-time message from that official content and posts it. The app is brought
 * forward after a post only when the reply reports success. Both network replies are observed on
 * the main thread, and the official content must already be set when a confirm arrives, or nothing
 * is sent.
 */
package com.soltetec.kepler.wxapi;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.nortevio.logutil.Logger;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.bean.WeChatBindEvent;
import com.soltetec.newstar.provider.feed.RepositoryManager;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.soltetec.newstar.support.utils.UrlUtils;
import com.sina.ggt.httpprovider.data.OfficialContent;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.user.Content;
import com.sina.ggt.httpprovider.data.user.WechatOnceMessage;
import com.sina.ggt.httpprovider.data.wechat.QrCodeAndUrl;
import com.sina.ggt.httpprovider.live.LiveApiFactory;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信返回信息，做入口处理，跳转
 */

public class WXEntryActivity extends WechatHandlerActivity {

    /**
     * Both lifecycle overrides only defer to the superclass and add no behaviour of their own.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage message) {
        // The incoming message is not read; the app's own launcher intent is started to bring the
        // user back into the app.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage message) {
        super.onShowMessageFromWXReq(message);
        // Only a message whose media object is a WXAppExtendObject is parsed; a null message, a
        // null media object or any other media type gets the superclass handling alone.
        if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject extendObject = (WXAppExtendObject) message.mediaObject;
            handleExtInfo(extendObject.extInfo);
        }
    }

    /**
     * 微信服务通知订阅成功，则在OnceMessage接口中发送消息
     */
    public void handleExtInfo(String extInfo) {
        if (TextUtils.isEmpty(extInfo)) {
            return;
        }
        // openid, action and wx_internal_resptype are read by name from extInfo. Only the pairs
        // (cancel, subscribemessage) and (confirm, subscribemessage) trigger work; any other
        // combination returns without effect.
        final String openId = UrlUtils.getParameter(extInfo, "openid");
        String action = UrlUtils.getParameter(extInfo, "action");
        String wxInternalResptype = UrlUtils.getParameter(extInfo, "wx_internal_resptype");
        //取消订阅
        if ("cancel".equals(action) && "subscribemessage".equals(wxInternalResptype)) {
            // Clearing the shared official content means a later sendWechatOnceMessage finds null
            // and sends nothing.
            BannerHandler.Companion.setOfficialContent(null);
            returnToApp(false);
        } else if ("confirm".equals(action) && "subscribemessage".equals(wxInternalResptype)) {
            //确认订阅
            requestQrCodeAndUrl(openId);
        }

    }

    public void requestQrCodeAndUrl(final String openId) {
        // The fetch result is delivered on the main thread, and openId is captured so that both
        // the success path and the error path can forward it.
        RepositoryManager.getInstance().getWechatRepository().get().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleQrCodeAndUrl((QrCodeAndUrl) o);
                    }

                    public void handleQrCodeAndUrl(QrCodeAndUrl qrCodeAndUrl) {
                        sendWechatOnceMessage(openId, qrCodeAndUrl);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // After the default error handling, the message is still sent with a
                        // freshly built QrCodeAndUrl, so the link carries whatever that object's
                        // getters return.
                        sendWechatOnceMessage(openId, new QrCodeAndUrl());
                    }

                });
    }

    public void sendWechatOnceMessage(final String openId, QrCodeAndUrl qrCodeAndUrl) {
        OfficialContent officialContent = BannerHandler.Companion.getOfficialContent();
        // Without official content there is no link, title or text to send, so nothing is posted
        // and the app is not brought forward.
        if (officialContent == null) {
            return;
        }
        String title = officialContent.getTitle();
        String content = officialContent.getContent();
        // Only null is replaced by a default; an empty title or empty content is sent as empty.
        title = title == null ? "权限开通" : title;
        content = content == null ? "立即免费解锁全部功能，更有潜力牛股每日放送" : content;

        String qrcodeUrl = qrCodeAndUrl.getImageUrl();
        String newsContentUrl = qrCodeAndUrl.getNewsContentUrl();

        // The two URLs are appended to the official content link as query parameters after
        // MiniProgramShareUtils.toParamValue converts them, and Uri.Builder encodes the values.
        // UrlUtils.formatUrl is then applied before the result becomes the message URL.
        Uri.Builder uriBuilder = Uri.parse(officialContent.getLink()).buildUpon();
        uriBuilder.appendQueryParameter("qrcodeUrl", MiniProgramShareUtils.toParamValue(qrcodeUrl))
                .appendQueryParameter("newsContentUrl", MiniProgramShareUtils.toParamValue(newsContentUrl));

        String target = uriBuilder.toString();
        target = UrlUtils.formatUrl(target);
        Logger.log("WXEntryActivity", "url=" + target);

        WechatOnceMessage wechatOnceMessage = new WechatOnceMessage();
        wechatOnceMessage.setOriginId("YOUR_WECHAT_ORIGIN_ID");
        wechatOnceMessage.setScene(1000);
        wechatOnceMessage.setTemplate_id("YOUR_TEMPLATE_ID");
        wechatOnceMessage.setUrl(target);
        wechatOnceMessage.setTitle(title);
        wechatOnceMessage.setTouser(openId);//用户Openid
        wechatOnceMessage.getData().put("content", new Content(content, "#000000"));
        wechatOnceMessage.setDistinctId(SensorsDataHelper.getDistinctId(this));
        wechatOnceMessage.setLoginId(SensorsDataHelper.isLoginId(this));
        LiveApiFactory.getNewStockApi().postWeChatOnceMessage(wechatOnceMessage)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {
                        // Only a successful result returns to the app with a true flag and posts a
                        // WeChatBindEvent. A failed result is only logged by its code, and an API
                        // error gets only the default handling.
                        if (result.isSuccess()) {
                            returnToApp(true);
                            EventBus.getDefault().post(new WeChatBindEvent(true));
                        }
                        Logger.log("WXEntryActivity", "sendWechatOnceMessage onNext = " + result.code);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                    }

                });
    }

    // 记录订阅结果，并把应用任务切回前台
    private void returnToApp(boolean isSubSuccess) {
        NBApplication.getInstance().setInForeground(isSubSuccess);
        // launchState is passed as the task id to move to the front, and -1 skips the move. The
        // flag set just above is recorded either way.
        if (NBApplication.launchState != -1) {
            try {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Any failure here is printed and ignored.
                am.moveTaskToFront(NBApplication.launchState, ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
