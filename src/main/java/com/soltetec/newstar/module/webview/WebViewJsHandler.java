/*
 * Handles one kind of JavaScript bridge call from a WebViewFragment. Each instance is bound to a
 * single BridgeAction, and handler switches on it to navigate, share, dispatch generic actions,
 * close the page or open WeChat. Sharing first goes through a storage permission request, then
 * parses the JSON into Share data. It routes that data by its origin and target platform to
 * ShareUtils, ShareSdkHelper, OnekeyShare or a mini-program screenshot share. Every handler call
 * ends by notifying the fragment when it implements ActionListener.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.jsbridge.JsBridgeWebView;
import com.nortevio.jsbridge.WebViewJavascriptBridge;
import com.nortevio.sharesdk.ShareCallback;
import com.nortevio.sharesdk.ShareSdkHelper;
import com.nortevio.support.core.utils.BitmapFileSaver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.ShareData;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.utils.ShareUtils;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.js.MiniProgramInfo;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;

import kotlin.Unit;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 实现一些通用的js交互功能
 */
public class WebViewJsHandler implements JsBridge.BridgeHandler {
    /**
     * The fragment supplies the activity, context, view and webView for every action, and is held
     * for the handler's lifetime.
     */
    private WebViewFragment webViewFragment;

    /**
     * 分享结果回调
     */
    ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ToastUtils2.showToast("分享成功");
        }

        // super.onError runs first, so the base callback's handling happens before the failure
        // toast.
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            super.onError(platform, i, throwable);
            ToastUtils2.showToast("分享失败");
        }
    };
    /**
     * Fixed at construction, it selects the single branch that handler runs.
     */
    private BridgeAction action;
    private ActionListener actionListener;

    public WebViewJsHandler(WebViewFragment webViewFragment, JsBridgeWebView jsBridgeWebView,
                            BridgeAction action) {
        this.webViewFragment = webViewFragment;
        this.action = action;
        // Fragments that do not implement ActionListener leave this null, so no notification is
        // sent after an action.
        if (webViewFragment instanceof ActionListener)
            actionListener = (ActionListener) webViewFragment;
    }

    @Override
    public void handler(String data, WebViewJavascriptBridge.JavaScriptCallback javaScriptCallback) {
        // BACK_ACTION and any other unlisted value fall to default and do nothing here, though the
        // listener below is still notified.
        switch (action) {
            case NAVIGATE:
                navigate(data, javaScriptCallback);
                break;
            case SHARE:
                // shareData adapts share to the Unit-returning callback that the storage
                // permission request runs.
                PermissionUtils.instance
                    .requestStoragePermissionAndRun(webViewFragment.getActivity(), () -> shareData(data));
                break;
            case ACTION:
                dispatchAction(data, javaScriptCallback);
                break;
            case DESTROY:
                closePage();
                break;
            case ANALYTICS:
                onAnalytics(data);
                break;
            case WECHAT:
                openWeChat();
                break;
            default:
                break;
        }
        // Runs after every action, including ones that did nothing.
        if (actionListener != null) {
            actionListener.onAction(action);
        }

    }

    private Unit shareData(String data) {
        share(data);
        return null;
    }

    private void openWeChat() {
        Context context = webViewFragment.getContext();
        if(context==null){
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        // A null launch intent means WeChat is not installed, so a hint toast is shown instead.
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if(intent == null){
            String hint = context.getResources().getString(R.string.install_wechat_hint);
            ToastUtils2.showToast(hint);
        } else{
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts WeChat in its own task rather than on top of this web view's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webViewFragment.getActivity().startActivity(intent);
        }
    }

    private void dispatchAction(String data, WebViewJavascriptBridge.JavaScriptCallback javaScriptCallback) {
        FragmentActivity activity = webViewFragment.getActivity();
        // With no attached activity the request is dropped, since both the mini program and
        // WebActionHandler need one.
        if (activity != null) {
            ActionInfo actionInfo = ActionInfo.parse(data);
            // The two type-specific steps run first, and WebActionHandler.dispatch then receives
            // every parsed action, whatever its type.
            openMiniProgram(actionInfo);
            notifyMessageCenter(actionInfo);
            WebActionHandler.dispatch(actionInfo, activity);
        }
    }

    private void notifyMessageCenter(ActionInfo actionInfo) {
        if(actionInfo.actionType == ActionType.MessageCenter){
            webViewFragment.setActionType(ActionType.MessageCenter.getValue());
        }
    }

    private void openMiniProgram(ActionInfo actionInfo) {
        if(actionInfo.actionType == ActionType.GoMiniProgram){
            JSONObject data = actionInfo.data;
            Gson gson = new Gson();
            MiniProgramInfo miniProgramInfo = null;
            try {
                // If the action's JSON data cannot be mapped, there is no mini program to open, so
                // the method returns without a message.
                miniProgramInfo = gson.fromJson(data.toString(), new TypeToken<MiniProgramInfo>() {}.getType());
            }catch (Exception e){
                return;
            }
            MiniProgramShareUtils.openMiniProgram(webViewFragment.getActivity(), miniProgramInfo.source);
        }
    }

    /**
     * 分享功能
     */
    private void share(String data) {
        Share shareInfo = null;
        ShareData shareData = null;

        try {
            // Empty data and JSON that Gson cannot map both leave shareInfo null, so the method
            // returns without a toast.
            if (!TextUtils.isEmpty(data)) {
                shareData = new Gson().fromJson(data, new TypeToken<ShareData>() {}.getType());
                shareInfo = shareData.data;
            }
        } catch (Exception e) {
        }

        if (shareInfo == null) return;
        String platform = Share.getPlatByType(shareData.type);
        Share.From from = Share.From.getFrom(shareInfo.comeFrom);
        // Empty content falls back to the title, so share targets get non-empty text.
        if(shareInfo.content == null || shareInfo.content.isEmpty()){
            shareInfo.content = shareInfo.title;
        }
        switch (from) {
            case REALTIME_NEWS:
                RecommendInfo rInfo = new RecommendInfo();
                rInfo.content = shareInfo.content;
                rInfo.showTime = shareInfo.time;
                ShareUtils shareUtils = new ShareUtils();
                String plat = platform;
                // A mini-program request is sent to news sharing as plain WeChat.
                if(Share.SHARE_MINI_PROGRAM.equals(platform)){
                    plat = Wechat.NAME;
                }
                shareUtils.shareNewsToPlatform(rInfo, webViewFragment, shareInfo, plat);
                break;
            case ALL_SHARE:
                //全站分享
                ShareUtils shareUtilsAll = new ShareUtils();
                // Shares the whole page through the fragment's webView; the parsed title, url and
                // image are not used.
                shareUtilsAll.shareWebPage(webViewFragment, webViewFragment.webView, "智能看盘");
                break;
            case IMAGE:
                //图片分享
                new ShareUtils().shareImageFromUrl(webViewFragment, shareInfo.imageUrl);
                break;
            default:
                // Only this origin-neutral path picks its route from the platform and records the
                // share event afterwards.
                if (platform.equals(Wechat.NAME)) {
                    ShareSdkHelper.share(platform, webViewFragment.getActivity(), shareInfo.title, shareInfo.content,
                            shareInfo.imageUrl, shareInfo.url, shareCallback);
                } else if(platform.equals(Share.SHARE_MINI_PROGRAM)){
                    // Mini-program shares send a screenshot of the current page instead of the
                    // given image.
                    shareScreenshot(shareInfo);
                }else if (SinaWeibo.NAME.equals(platform)) {
                    shareByOneKey(platform, shareInfo, shareCallback, webViewFragment.getActivity());
                } else {

                    // Here the title is passed as both title and text, whereas the WeChat branch
                    // passes content as the text.
                    ShareSdkHelper.share(platform, webViewFragment.getActivity(), shareInfo.title, shareInfo.title,
                            shareInfo.imageUrl, shareInfo.url, shareCallback);
                }

                trackShare(platform, from);
                break;

        }
    }

    private void shareByOneKey(String platform, Share shareInfo, ShareCallback callback, Context context) {
        OnekeyShare sdkShare = new OnekeyShare();
        // Weibo gets a single text made of the title followed directly by the url, e.g. "News" and
        // "u" give "Newsu".
        sdkShare.setText(shareInfo.title + shareInfo.url);
        // No image is set for title-and-url-only shares; otherwise a missing imageUrl falls back
        // to the SDK's default image file.
        if (!shareInfo.isOnlyTitleAndUrl) {
            if (TextUtils.isEmpty(shareInfo.imageUrl))
                sdkShare.setImagePath(ShareSdkHelper.getDefaultImagePath(context));
            else {
                sdkShare.setImageUrl(shareInfo.imageUrl);
            }
        }
        sdkShare.setCallback(callback);
        sdkShare.setPlatform(platform);
        sdkShare.show(context);
    }


    private void trackShare(String platform, Share.From from) {
        if (Share.From.SHARE_SIMULATION_COMPETITION.equals(from)) {
            // Only the simulation-competition origin is tracked: WeChat, Moments and Weibo map to
            // fixed labels, and any other platform maps to an empty type.
            SensorsBaseEvent.onEvent("activity_share", "source", "invite_friends", "type", platform.equals(Wechat.NAME) ?
                                                                                           "wechatFriends" : platform.equals(WechatMoments.NAME) ?
                                                                                                             "friendCircle" : platform.equals(SinaWeibo.NAME) ?
                                                                                                                              "weibo" : "");
        }
    }

    /**
     * 关闭页面
     */
    private void closePage() {
        FragmentActivity activity = webViewFragment.getActivity();
        if (activity != null) {
            // Finishing the host activity closes the whole page, not just this fragment.
            activity.finish();
        }
    }

    /**
     * app跳转
     */
    private void navigate(String data, WebViewJavascriptBridge.JavaScriptCallback javaScriptCallback) {
        FragmentActivity activity = webViewFragment.getActivity();
        if (activity != null) {
            // The page's JSON is parsed to a schema here, and Navigator then resolves source and
            // performs the jump.
            Navigator.navigate(NavigationInfo.parse(data), activity);
        }
    }

    /**
     * 页面截屏分享
     */
    private void shareScreenshot(Share share) {
        // Draws the fragment's root view at its current size into an RGB_565 bitmap, which uses 2
        // bytes per pixel, so a 1080x1920 view takes about 4 MB.
        Bitmap bitMap = Bitmap.createBitmap(webViewFragment.getView().getWidth(), webViewFragment.getView().getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitMap);
        webViewFragment.getView().draw(canvas);
        File file = null;
        try {
            file = BitmapFileSaver.saveBitmap(webViewFragment.getActivity(), bitMap, "h5_detail_screen_shot");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If saving fails, imagePath keeps whatever the page sent, and the share still goes ahead.
        if(file!=null){
            share.imagePath = file.getAbsolutePath();
        }
        // The mini-program path reuses the page URL.
        share.path = share.url;
        MiniProgramShareUtils.share(webViewFragment.getActivity(),share);
    }

    /**
     * 数据统计
     */
    private void onAnalytics(String data) {

    }


    /**
     * js侦听回调
     */
    interface ActionListener {
        /**
         * Called with the handler's action after each bridge call it handled.
         */
        void onAction(BridgeAction action);
    }
}
