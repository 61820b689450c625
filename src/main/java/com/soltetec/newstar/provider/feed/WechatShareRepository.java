/*
 * Shares articles and web pages to WeChat as mini program cards, and as a repository loads the QR
 * code and news URLs for them. Every shareNews overload ends in shareNewsFull, which requires
 * WeChat to be installed. It uses the QR data saved in preferences if that is present and parses;
 * otherwise it fetches the data through the shared repository's loadSource on the main thread. A
 * shareByCode other than -1 routes the data into a dialog, and -1 shares straight away. loadSource
 * first asks for a bid and saves its group id, then requests the QR code.
 */
package com.soltetec.newstar.provider.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.main.miniprogram.MiniProgramManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DialogHelper;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.wechat.BidBean;
import com.sina.ggt.httpprovider.data.wechat.QrCodeAndUrl;
import com.sina.ggt.httpprovider.data.wechat.WechatMiniParam;

/**
 * wechat share util : 分享文章到微信小程序
 */

public class WechatShareRepository extends BaseRepository<QrCodeAndUrl> {

    /**
     * Passes -1, so the article is shared directly with an empty title, content type 0 and a null
     * bid.
     */
    public static void shareNewsWithIndex(Context context, int index, String accessId) {
        shareNewsByCode(context, -1, index, accessId, 0);
    }

    public static void shareNewsWithType(Context context, int index, String accessId, int contentType) {
        shareNewsByCode(context, -1, index, accessId, contentType);
    }

    /**
     * Same direct share as shareNewsWithIndex but with a title and a bid.
     */
    public static void shareNewsByName(Context context, String bid, String title, int index, String accessId) {
        shareNewsFull(context, -1, title, index, accessId, 0, bid);
    }

    /**
     * The code is passed on, so any value other than -1 opens the dialog instead of sharing
     * directly.
     */
    public static void shareNewsByCode(Context context, int shareByCode, int index, String accessId, int contentType) {
        shareNews(context, shareByCode, "", index, accessId, contentType);
    }

    public static void shareNewsWithTitle(Context context, int index, String accessId, String bid) {
        shareNewsFull(context, -1, "", index, accessId, 0, bid);
    }

    /**
     * Fills bid with null, which shareNewsFull passes unchanged into WechatMiniParam.
     */
    public static void shareNews(Context context, int shareByCode, String title, int index, String accessId, int contentType) {
        shareNewsFull(context, shareByCode, title, index, accessId, contentType, null);
    }

    public static void shareNewsFull(Context context, int shareByCode, String title, int index, String accessId, int contentType, String bid) {
        if (!MiniProgramShareUtils.isWechatInstalled(context)) {
            ToastUtils2.show(context.getString(R.string.wechat_not_install));
            return;
        }
        // The saved value is JSON. If it is missing or cannot be parsed, savedQrCodeAndUrl stays
        // null and the network path runs.
        String qrAndUrlStr = SpUtils.getString("com.nortevio.silve", "key_mini_program_qr_code_and_news");
        QrCodeAndUrl savedQrCodeAndUrl = null;
        try {
            savedQrCodeAndUrl = new Gson().fromJson(qrAndUrlStr, new TypeToken<QrCodeAndUrl>() {
            }.getType());
        } catch (Exception e) {
            Logger.error("AdWeChatRepository", e.getMessage());
        }
        if (savedQrCodeAndUrl != null) { // 存在二维码
            // When the context is an activity that is currently loading, the share is dropped
            // without notice.
            if (isActivityBusy(context)) {
                return;
            }
            if (shareByCode != -1) { // 需要弹出提示对话框
                // The dialog gets the image URL and both news URLs; title, index and bid are not
                // passed to it.
                DialogHelper.showDialog(context, shareByCode, savedQrCodeAndUrl.getImageUrl(), accessId, contentType, savedQrCodeAndUrl.getNewsContentUrlNoMask(), savedQrCodeAndUrl.getNewsContentUrl());
            } else { // 直接分享到微信
                WechatMiniParam param = new WechatMiniParam(bid, savedQrCodeAndUrl.getImageUrl(), title, index, accessId, contentType, savedQrCodeAndUrl.getNewsContentUrlNoMask(), savedQrCodeAndUrl.getNewsContentUrl());
                MiniProgramShareUtils.shareMiniProgram(context, param);
            }
        } else { // 不存在二维码
            WechatShareRepository repository = RepositoryManager.getInstance().getWechatRepository();
            // Loading is shown only when the repository has no cached value; this flag is captured
            // so the callbacks know whether they started the indicator.
            final boolean showedLoading = !repository.hasCachedValue();
            //如果缓存了二维码，则不需要显示loading框
            if(showedLoading) {
                setActivityLoading(context, true);
            }
            // loadSource is subscribed directly, and results are observed on the main thread
            // because the callbacks touch the activity and start the share.
            repository.loadSource()
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<QrCodeAndUrl>() {
                        // Receives the QR data emitted by toQrCodeObservable; handleResult also
                        // accepts a null value.
                        @Override
                        public void onNext(QrCodeAndUrl qrCodeAndUrl) {
                            handleResult(qrCodeAndUrl);
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            // If this call never showed loading and the activity is now loading
                            // for something else, the error is dropped so that indicator is left
                            // alone.
                            if (!showedLoading && isActivityBusy(context)) {
                                return;
                            }
                            setActivityLoading(context, false);
                            // On error the share still goes ahead, with an empty image and empty
                            // URLs.
                            WechatMiniParam param = new WechatMiniParam(bid, "", title, index, accessId, contentType, "", "");
                            MiniProgramShareUtils.shareMiniProgram(context, param);
                        }

                        private void handleResult(QrCodeAndUrl qrCodeAndUrl) {
                            if (!showedLoading && isActivityBusy(context)) {
                                return;
                            }
                            setActivityLoading(context, false);
                            if (shareByCode != -1) { // 需要弹出提示对话框
                                // A null result is turned into empty strings rather than skipping
                                // the dialog.
                                DialogHelper.showDialog(context, shareByCode, qrCodeAndUrl == null ? "" : qrCodeAndUrl.getImageUrl(), accessId, contentType,
                                        qrCodeAndUrl == null ? "" : qrCodeAndUrl.getNewsContentUrlNoMask(), qrCodeAndUrl == null ? "" : qrCodeAndUrl.getNewsContentUrl());
                            } else { // 直接分享到微信
                                WechatMiniParam param;
                                if (qrCodeAndUrl == null) {
                                    param = new WechatMiniParam(bid, "", title, index, accessId, contentType, "", "");
                                } else {
                                    param = new WechatMiniParam(bid, qrCodeAndUrl.getImageUrl(), title, index, accessId, contentType, qrCodeAndUrl.getNewsContentUrlNoMask(), qrCodeAndUrl.getNewsContentUrl());
                                }
                                MiniProgramShareUtils.shareMiniProgram(context, param);
                            }
                        }
                    });
        }
    }

    public static void shareWebpage(Context context, String url, String accessId) {
        shareWebpage(context, url, accessId, 0);
    }

    /**
     * Shares the web page at url to WeChat as a mini program card that opens that page; a toast
     * instead when WeChat is missing.
     */
    public static void shareWebpage(Context context, String url, String accessId, int contentType) {
        if (!MiniProgramShareUtils.isWechatInstalled(context)) {
            ToastUtils2.show(context.getString(R.string.wechat_not_install));
            return;
        }
        // The page URL fills both URL slots, with no bid, image or title and an index of 0.
        WechatMiniParam param = new WechatMiniParam(null, "", "", 0, accessId, contentType, url, url);
        MiniProgramShareUtils.shareMiniProgram(context, param);
    }

    private static boolean isActivityContext(Context context) {
        return context instanceof Activity;
    }

    /**
     * Any Activity context is cast to CommonBaseActivity, so passing another Activity type throws
     * ClassCastException; non-activity contexts never count as busy.
     */
    private static boolean isActivityBusy(Context context) {
        boolean busy = false;
        if(isActivityContext(context)) {
            CommonBaseActivity activity = (CommonBaseActivity)context;
            if(activity.isLoading()) {
                busy = true;
            }
        }
        return busy;
    }

    /**
     * Does nothing for non-activity contexts and has the same cast requirement as isActivityBusy.
     */
    private static void setActivityLoading(Context context, boolean loading) {
        if(isActivityContext(context)) {
            CommonBaseActivity activity = (CommonBaseActivity)context;
            if(loading) {
                activity.showLoading();
            } else {
                activity.hideLoading();
            }
        }
    }

    @Override
    public rx.Observable<QrCodeAndUrl> loadSource() {
        // Token and device id are read once when the observable is built and reused for both
        // requests.
        final String token = UserHelper.getInstance().getToken();
        final String deviceId = NBApplication.getInstance().getAppDeviceId();
        return HttpApiFactory.getUserActiveApi()
                .getBid(token, "YOUR_APP_ID", deviceId, "android")
                .flatMap(bidBeanResult -> getQrCodeByBid(token, deviceId, bidBeanResult));
    }

    private static rx.Observable getQrCodeByBid(String token, String deviceId, Result bidBeanResult) {
        // The group id is saved even when the bid response is null, has no data or has an empty
        // group id, in which case an empty string is stored; the bid result's success flag is not
        // checked.
        MiniProgramManager.saveBid(bidBeanResult != null && bidBeanResult.data != null && !TextUtils.isEmpty(((BidBean) bidBeanResult.data).getGroupId()) ?
                ((BidBean) bidBeanResult.data).getGroupId() : "");
        return HttpApiFactory.getUserActiveApi()
                .getQrCode(token, deviceId, "android", "", "")
                .flatMap(result -> toQrCodeObservable(result));
    }

    private static rx.Observable toQrCodeObservable(Result<QrCodeAndUrl> result) {
        if (result.isSuccess()) {
            return rx.Observable.just(result.data);
        } else {
            // Unlike the quote repositories, the error keeps the server's Result.
            return rx.Observable.error(new ApiException(new Throwable(), result));
        }
    }
}
