/*
 * Shows a bottom-anchored dialog that shares a Share object, read from its arguments, to WeChat
 * chat, WeChat Moments or Weibo. The static show methods refuse to open when the manager or share
 * is null, or when a fragment with this class's tag is already attached. Each tap asks for storage
 * permission and logs the chosen target. It then either sends at once, or first merges the
 * ImageProvider's picture with a bundled code bitmap and sends once the merged file path arrives.
 * The static fields fromAchievement and shareSource are shared by all instances and are read when
 * a share completes.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nortevio.domain.DomainUtil;
import com.nortevio.sharesdk.ShareCallback;
import com.nortevio.sharesdk.ShareSdkHelper;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.event.EmptyMarker;
import com.soltetec.newstar.base.provider.event.SourceOrigin;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.ShareTrackData;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.utils.ScreenshotUtils;
import com.soltetec.newstar.support.utils.ShareUtils;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareFragment extends DialogFragment {
    /**
     * Unparcelled in onViewCreated; the send paths later overwrite its imagePath with merged files
     * and append to its url.
     */
    private Share share;
    private LoadingDialog loadingDialog;
    private boolean isStopped;
    /**
     * Set by showFromAchievement; the first completed share posts an EmptyMarker, suppresses the
     * success toast and resets it to false.
     */
    private static boolean fromAchievement = false;
    private ShareTrackData trackData;
    /**
     * Holds the last value assigned by showWithSource or showWithTrackData across instances; later
     * calls that pass no source keep the previous value.
     */
    private static String shareSource="default";

    /**
     * Not put in the arguments bundle, so it exists only on the instance built in
     * showWithImageProvider.
     */
    private ImageProvider imageProvider;

    /**
     * A non-empty path makes every share tap merge that image with the code bitmap before sending;
     * getImagePath is called twice per tap, once to test and once to read.
     */
    public interface ImageProvider {
        String getImagePath();
    }

    public static void show(FragmentManager fm, Share share) {
        showWithImageProvider(fm, share, null);
    }

    public static void showFromAchievement(FragmentManager fm, Share share, boolean fromAchievement) {
        ShareFragment.fromAchievement = fromAchievement;
        showWithImageProvider(fm, share, null);
    }

    public static void showWithSource(FragmentManager fm, Share share,String source) {
        shareSource=source;
        showWithImageProvider(fm, share, null);
    }

    /**
     * The tag check keeps repeated calls from stacking dialogs: a second call while one is
     * attached returns without effect.
     */
    public static void showWithImageProvider(FragmentManager fm, Share share, ImageProvider imageProvider) {
        if (fm == null || share == null || fm.findFragmentByTag(ShareFragment.class.getSimpleName()) != null) {
            return;
        }
        ShareFragment shareFragment = new ShareFragment();
        shareFragment.setImageProvider(imageProvider);
        Bundle bundle = new Bundle();
        bundle.putParcelable("share", share);
        shareFragment.setArguments(bundle);
        shareFragment.show(fm, ShareFragment.class.getSimpleName());
    }

    /**
     * Takes the same guard but sets no ImageProvider; the track data stored under "share_track" is
     * what lets trackShare report anything, and shareSource is taken from share.source.
     */
    public static void showWithTrackData(FragmentManager fm, Share share, ShareTrackData trackData) {
        if (fm == null || share == null || fm.findFragmentByTag(ShareFragment.class.getSimpleName()) != null) {
            return;
        }
        ShareFragment shareFragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("share", share);
        bundle.putParcelable("share_track", trackData);
        shareSource=share.source;
        shareFragment.setArguments(bundle);
        shareFragment.show(fm, ShareFragment.class.getSimpleName());
    }


    /**
     * stock is dereferenced before any null check, so it must be non-null. For a name "Foo" with
     * symbol "BAR" the title becomes "Foo(BAR)". The page path template is filled with symbol, ei,
     * exchange, market and name, in that order.
     */
    public static void showStockShare(FragmentManager fm, Stock stock, ImageProvider imageProvider) {
        Share share = new Share("", "");
        share.shareMiniProgram = false;
        share.title = stock.name + "(" + stock.symbol + ")";
        share.path = String.format(DomainUtil.getPagePath(PageType.MINI_STOCK_DETAIL), stock.symbol, stock.ei, stock.exchange, stock.market, stock.name);
        share.url = MiniProgramConfig.TEST.getWebUrl();
        showWithImageProvider(fm, share, imageProvider);
    }

    /**
     * Runs from onViewCreated when the share asks for a download code; unlike the tap paths,
     * completion here only sets shouldShareImage and sends nothing.
     */
    private void shareWithDownloadCode() {
        showLoading();
        Bitmap bitmap = BitmapFactory.decodeFile(share.imagePath);
        Bitmap codeBitmap = ((BitmapDrawable) requireContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap();
        generateImageAsync(bitmap, codeBitmap, ShareType.createShareImageWithCommonCode);
    }

    /**
     * Does nothing unless trackData was supplied through showWithTrackData; position, type and
     * column_name are each added only when non-empty.
     */
    private void trackShare(String action) {
        if (trackData == null || share == null) {
            return;
        }
        SensorsDataHelper.SensorsDataBuilder dataBuilder = new SensorsDataHelper.SensorsDataBuilder();
        dataBuilder.withElementContent(action);
        if (!TextUtils.isEmpty(trackData.getPosition())) {
            dataBuilder.withParam("position", trackData.getPosition());
        }
        if (!TextUtils.isEmpty(trackData.getType())) {
            dataBuilder.withParam("type", trackData.getType());
        }
        if (!TextUtils.isEmpty(trackData.getColumnName())) {
            dataBuilder.withParam("column_name", trackData.getColumnName());
        }
        dataBuilder.track();
    }

    /**
     * 合成分享图片
     */
    private void generateImageAsync(Bitmap imageBitmap, Bitmap qrcodeBitmap, ShareType type) {
        // Callers show the loading dialog before calling this; it is hidden in onImageReady once
        // the merged file exists.
        PermissionUtils.INSTANCE.requestStoragePermissionAndRun(getActivity(), () -> {
            //creating shareData image
            saveShareImage(imageBitmap, qrcodeBitmap, type);
            return null;
        });
    }

    public void setImageProvider(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
    }

    /**
     * 将imageBitmap和qrcodeBitmap合成并存储在本地，完成后按type继续分享
     */
    private void saveShareImage(Bitmap imageBitmap, Bitmap qrcodeBitmap, ShareType type) {
        // The merged file path arrives as an Object in onNext and is cast to String.
        ScreenshotUtils.mergeBitmapsToFile(getContext(), imageBitmap, qrcodeBitmap).subscribe(new ResultSubscriber() {
            @Override
            public void onNext(Object imagePath) {
                onImageReady((String) imagePath);
            }

            public void onImageReady(String imagePath) {
                // Writing the merged path into share.imagePath is what makes the send methods
                // share the merged picture rather than the original.
                share.imagePath = imagePath;
                hideLoading();
                if (type == ShareType.onWechatShare) {
                    sendWechatShare();
                    dismiss();
                } else if (type == ShareType.onWechatFriendsShare) {
                    sendWechatMomentsShare();
                    dismiss();
                } else if (type == ShareType.onSinaShare) {
                    sendSinaShare();
                    dismiss();
                } else if (type == ShareType.createShareImageWithCommonCode) {
                    // This type only records that the merged image is ready; no platform is
                    // contacted.
                    shouldShareImage = true;
                }
            }
        });
    }

    private boolean shouldShareImage = false;

    /**
     * Creates one LoadingDialog lazily and reuses it for later calls.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireActivity());
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Passed to every platform call except the mini-program branch. The success toast is skipped
     * when fromAchievement is set, or when shareSource is one of the three listed values; for
     * example, "stock_game_main_page" posts a SourceOrigin and shows no toast. trackShare runs in
     * all cases.
     */
    private ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            boolean showMessage = true;
            if (fromAchievement) {
                EventBus.getDefault().post(new EmptyMarker());
                fromAchievement = false;
                showMessage = false;
            }
            if ("personal_achievement".equals(shareSource) || "stock_game_main_page".equals(shareSource) || "others_achievement".equals(shareSource)) {
                EventBus.getDefault().post(new SourceOrigin(shareSource));
                showMessage = false;
            }
            trackShare("send_share");
            if (showMessage) {
                ToastUtils2.showToast("分享成功");
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            super.onError(platform, action, throwable);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            super.onCancel(platform, action);
        }
    };

    @Override
    public int getTheme() {
        return R.style.LoginDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // share cannot be null here because every show method rejects a null share; trackData is
        // null unless showWithTrackData was used.
        share = requireArguments().getParcelable("share");
        trackData = requireArguments().getParcelable("share_track");
        if (share.imageWithDowloadCode) {
            shareWithDownloadCode();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;

        // Pins the dialog to the bottom at full screen width and content height.
        if (getDialog() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * The close id comes from the kepler R class, while the other ids use this module's R.
     */
    @OnClick(com.soltetec.kepler.R.id.iv_close)
    public void onClose(View v) {
        dismiss();
    }

    @OnClick(R.id.tv_wechat)
    public void onWechatShare(View v) {
        // The share runs only through the permission helper's callback.
        PermissionUtils.INSTANCE.requestStoragePermissionAndRun(getActivity(), () -> {
            doWechatShare();
            return null;
        });
    }

    private void doWechatShare() {
        // The logged type for WeChat chat is "wechatFriends"; Moments logs "friendCircle".
        trackActivityShare(share.source, "wechatFriends");
        // With a provider image, the send happens later in onImageReady; otherwise it happens
        // immediately.
        if (imageProvider != null && !TextUtils.isEmpty(imageProvider.getImagePath())) {
            share.imagePath = imageProvider.getImagePath();
            showLoading();
            Bitmap imageBitmap = BitmapFactory.decodeFile(share.imagePath);
            Bitmap codeBitmap = ((BitmapDrawable) requireContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap();
            generateImageAsync(imageBitmap, codeBitmap, ShareType.onWechatShare);
        } else {
            sendWechatShare();
        }
    }

    /**
     * Chooses in this order: mini program, then custom icon (title, content, local image, url),
     * then local image only, then a web page with the remote imageUrl. It dismisses the dialog
     * itself, and the mini-program branch is given no shareListener.
     */
    private void sendWechatShare() {
        if (share.isMiniProgrameShare()) {
            MiniProgramShareUtils.shareMiniProgram(getContext(), share);
        } else {
            if (share.isWithCustomIcon) {
                new ShareUtils().shareToPlatform(Wechat.NAME, requireActivity(), share.title, share.content, share.imagePath, share.url, shareListener);
            } else {
                if (!TextUtils.isEmpty(share.imagePath)) {
                    ShareSdkHelper.shareImage(Wechat.NAME, getActivity(), share.imagePath, shareListener);
                } else {
                    ShareSdkHelper.shareWebPage(Wechat.NAME, requireActivity(), share.title, share.content, share.imageUrl, share.url, shareListener);
                }
            }
        }
        dismiss();
    }

    @OnClick(R.id.tv_wechat_friend)
    public void onWechatFriendsShare(View v) {
        PermissionUtils.INSTANCE.requestStoragePermissionAndRun(getActivity(), () -> {
            doWechatFriendsShare();
            return null;
        });
    }

    private void doWechatFriendsShare() {
        trackActivityShare(share.source, "friendCircle");
        // Same flow as doWechatShare; the direct branch dismisses here because
        // sendWechatMomentsShare does not.
        if (imageProvider != null && !TextUtils.isEmpty(imageProvider.getImagePath())) {
            share.imagePath = imageProvider.getImagePath();
            showLoading();
            Bitmap imageBitmap = BitmapFactory.decodeFile(share.imagePath);
            Bitmap codeBitmap = ((BitmapDrawable) requireContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap();
            generateImageAsync(imageBitmap, codeBitmap, ShareType.onWechatFriendsShare);
        } else {
            sendWechatMomentsShare();
            dismiss();
        }
    }

    /**
     * Has no mini-program branch; otherwise it uses the same custom icon, local image, web page
     * order as sendWechatShare.
     */
    private void sendWechatMomentsShare() {
        if (share.isWithCustomIcon) {
            new ShareUtils().shareToPlatform(WechatMoments.NAME, requireContext(), share.title, share.content, share.imagePath, share.url, shareListener);
        } else {
            if (!TextUtils.isEmpty(share.imagePath)) {
                ShareSdkHelper.shareImage(WechatMoments.NAME, getActivity(), share.imagePath, shareListener);
            } else {
                ShareSdkHelper.shareWebPage(WechatMoments.NAME, requireActivity(), share.title, share.content, share.imageUrl, share.url, shareListener);
            }
        }
    }

    @OnClick(R.id.tv_sina)
    public void onSinaShare(View v) {
        PermissionUtils.INSTANCE.requestStoragePermissionAndRun(getActivity(), () -> {
            doSinaShare();
            return null;
        });
    }

    private void doSinaShare() {
        // Logs the tap as type "weibo", then follows the same provider-image or direct path as the
        // other targets.
        trackActivityShare(share.source, "weibo");
        if (imageProvider != null && !TextUtils.isEmpty(imageProvider.getImagePath())) {
            share.imagePath = imageProvider.getImagePath();
            showLoading();
            Bitmap imageBitmap = BitmapFactory.decodeFile(share.imagePath);
            Bitmap codeBitmap = ((BitmapDrawable) requireContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap();
            generateImageAsync(imageBitmap, codeBitmap, ShareType.onSinaShare);
        } else {
            sendSinaShare();
            dismiss();
        }
    }

    private void sendSinaShare() {
        // postShareResult is scheduled 3000 ms after every Weibo send, whether the share succeeds
        // or not.
        new Handler().postDelayed(this::postShareResult, 3000);
        if (!TextUtils.isEmpty(share.url)) {
            share.url += (share.url.contains("?") ? "&" : "?") + "web=1";
        }
        // Text-only mode sends title and url; otherwise a local image wins, else content, imageUrl
        // and url are sent without the title.
        if (share.isOnlyTitleAndUrl) {
            new ShareUtils().shareWeiboText(requireActivity(), share.title, share.url, shareListener);
        } else {
            if (!TextUtils.isEmpty(share.imagePath)) {
                ShareSdkHelper.shareImage(SinaWeibo.NAME, getActivity(), share.imagePath, shareListener);
            } else {
                new ShareUtils().shareToWeibo(requireActivity(), share.content, share.imageUrl, share.url, shareListener);
            }
        }
    }

    /**
     * 发送分享来源事件并埋点
     **/
    private void postShareResult() {
        EventBus.getDefault().post(new SourceOrigin(shareSource));
        trackShare("send_share");
    }

    /**
     * Fires on every tap, whether or not trackData exists, using share.source as given.
     */
    private void trackActivityShare(String source, String type) {
        SensorsBaseEvent.onEvent("activity_share", "source", source, "type", type);
    }

}
