/*
 * Shows a full-height dialog docked on the right that shares the Share passed in its arguments to
 * WeChat, WeChat Moments or Sina Weibo. The Moments and Weibo buttons, when an image path provider
 * supplies a path, first show a loader and request storage permission. They then merge that
 * screenshot with a bundled bitmap into a file through ScreenshotUtils and share the resulting
 * file path. Otherwise each platform shares shareData.imagePath as an image if it is non-empty, or
 * falls back to a web-page share. The static shareSuccessPending flag makes the next completed
 * share post an EmptyMarker once.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nortevio.sharesdk.ShareCallback;
import com.nortevio.sharesdk.ShareSdkHelper;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.event.EmptyMarker;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.permission.PermissionRequest;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.soltetec.newstar.support.utils.ScreenshotUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LiveRoomShareFragment extends DialogFragment {
    private Share shareData;
    /**
     * Static, so it is shared by every instance. showDialog sets it, and the first completed share
     * clears it after posting EmptyMarker. showDialogWithProvider leaves it as it was.
     */
    private static boolean shareSuccessPending = false;
    private LoadingDialog loadingDialog;
    /**
     * Optional. When it returns a non-empty path, that path replaces shareData.imagePath at click
     * time.
     */
    private ImagePathProvider2 imagePathProvider;

    /**
     * One callback serves all three platforms; only a completed share adds behaviour beyond the
     * base class.
     */
    private ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            ToastUtils2.showToast("分享成功");
            if (shareSuccessPending) {
                EventBus.getDefault().post(new EmptyMarker());
                shareSuccessPending = false;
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

    public static void showDialog(FragmentManager fm, Share shareData, boolean shareSuccess) {
        shareSuccessPending = shareSuccess;
        // A null provider means clicks use the image path from shareData as given.
        showDialogWithProvider(fm,shareData,null);
    }

    public static void showDialogWithProvider(FragmentManager fm, Share shareData, ImagePathProvider2 imagePathProvider) {
        // A null manager or null data shows nothing.
        if (fm != null && shareData != null) {
            LiveRoomShareFragment fragment = (LiveRoomShareFragment) fm.findFragmentByTag(LiveRoomShareFragment.class.getSimpleName());
            // If a dialog with this tag already exists, no second one is shown, and the provider
            // passed in is not applied to it.
            if (fragment == null) {
                fragment = new LiveRoomShareFragment();
                fragment.setImagePathProvider(imagePathProvider);
                Bundle bundle = new Bundle();
                bundle.putParcelable("share", shareData);
                fragment.setArguments(bundle);
                fragment.show(fm, LiveRoomShareFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Runs when the share data asks for an image with a download code. Its share type matches
     * neither branch in onImageSaved. The merged file path is therefore only stored in
     * shareData.imagePath and the loader dismissed. The dialog stays open for the user to pick a
     * platform.
     */
    private void prepareShareImage(){
        showLoading();
        shareWithStoragePermission(BitmapFactory.decodeFile(shareData.imagePath),
                ((BitmapDrawable)getContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap(),
                ShareType.createShareImageWithCommonCode);
    }

    private void shareWithStoragePermission(Bitmap firstBitmap, Bitmap secondBitmap, ShareType shareType) {
        // The permission result is routed to shareIfPermissionGranted. The loader shown by the
        // caller stays visible until the merge finishes or permission is refused.
        PermissionRequest.with(getActivity())
                .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .onResult(granted -> shareIfPermissionGranted(firstBitmap, secondBitmap, shareType, granted));
    }

    private void shareIfPermissionGranted(Bitmap firstBitmap, Bitmap secondBitmap, ShareType shareType, Boolean granted) {
        if (granted) {
            generateAndShare(firstBitmap, secondBitmap, shareType);
        } else {
            // On refusal only the loader goes away; the dialog stays open and nothing is shared.
            dismissLoading();
        }
    }

    public void setImagePathProvider(ImagePathProvider2 value){
        imagePathProvider = value;
    }

    private void showLoading(){
        // Created lazily once and reused for every later merge.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    private void dismissLoading(){
        if(null != loadingDialog){
            loadingDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_room_share, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Hides the title and navigation area and goes fullscreen so the panel overlays the
            // screen with its own slide animation.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getAttributes().windowAnimations = R.style.LiveRoomShareDialogAnimation;
        }
        // Wires the three share buttons to the @OnClick handlers through the generated binding
        // class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The key must match the one written in showDialogWithProvider; arguments are assumed
        // present.
        shareData = bundle.getParcelable("share");
        if(shareData.imageWithDowloadCode){
            prepareShareImage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Docks the dialog to the right at full screen height, with the width taken from its
            // content.
            getDialog().getWindow().setGravity(Gravity.RIGHT);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @OnClick(R.id.tv_wechat)
    public void onWechatShare(View view) {
        if (imagePathProvider != null && !TextUtils.isEmpty(imagePathProvider.getImagePath())){
            // WeChat uses the provider screenshot unmerged, unlike Moments and Weibo.
            shareData.imagePath = imagePathProvider.getImagePath();
        }
        shareToWechat();
        // Dismisses immediately after handing off to the SDK; the share result arrives later
        // through shareListener.
        dismiss();

    }

    private void shareToWechat(){
        // A mini-program share takes precedence over both image and web-page sharing.
        if(shareData.isMiniProgrameShare()){  // mini program share
            MiniProgramShareUtils.shareMiniProgram(getContext(),shareData);
        }else {
            if (!TextUtils.isEmpty(shareData.imagePath)){
                ShareSdkHelper.shareImage(Wechat.NAME,getActivity(),shareData.imagePath,shareListener);
            }else{
                ShareSdkHelper.shareWebPage(Wechat.NAME, getActivity(), shareData.title, shareData.content,
                        shareData.imageUrl, shareData.url, shareListener);
            }
        }
    }

    @OnClick(R.id.tv_wechat_friend)
    public void onWechatFriendsShare(View view) {
        if (imagePathProvider != null && !TextUtils.isEmpty(imagePathProvider.getImagePath())){
            shareData.imagePath = imagePathProvider.getImagePath();
            // Here dismissal is deferred until the merged image is saved in onImageSaved.
            showLoading();
            shareWithStoragePermission(BitmapFactory.decodeFile(shareData.imagePath),
                    ((BitmapDrawable)getContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap(),
                    ShareType.onWechatFriendsShare);
        }else{
            shareToWechatMoments();
            dismiss();
        }
    }

    private void generateAndShare(Bitmap firstBitmap, Bitmap secondBitmap, ShareType shareType){
        // The subscriber receives the saved file path as an Object and casts it to String.
        ScreenshotUtils.mergeBitmapsToFile(getContext(),firstBitmap,secondBitmap).subscribe(
                new ResultSubscriber() {
                    @Override
                    public void onNext(Object imagePath) {
                        onImageSaved((String)imagePath);
                    }

                    public void onImageSaved(String imagePath){
                        shareData.imagePath = imagePath;
                        dismissLoading();
                        // Only these two share types trigger a share and dismissal.
                        // createShareImageWithCommonCode just stores the path.
                        if(shareType == ShareType.onWechatFriendsShare){
                            shareToWechatMoments();
                            // The qualified this is needed because the code is inside the
                            // anonymous subscriber, not the fragment.
                            LiveRoomShareFragment.this.dismiss();
                        }else if(shareType == ShareType.onSinaShare){
                            shareToSinaWeibo();
                            LiveRoomShareFragment.this.dismiss();
                        }
                    }
                });
    }

    private void shareToWechatMoments(){
        // A non-empty image path is shared as an image; otherwise title, content, imageUrl and url
        // build a web-page share.
        if (!TextUtils.isEmpty(shareData.imagePath)){
            ShareSdkHelper.shareImage(WechatMoments.NAME,getActivity(),shareData.imagePath,shareListener);
        }else {
            ShareSdkHelper.shareWebPage(WechatMoments.NAME, getActivity(), shareData.title, shareData.content,
                    shareData.imageUrl, shareData.url, shareListener);
        }
    }

    @OnClick(R.id.tv_sina)
    public void onSinaShare(View view) {
        if (imagePathProvider != null && !TextUtils.isEmpty(imagePathProvider.getImagePath())){
            shareData.imagePath = imagePathProvider.getImagePath();
            // Same permission and merge flow as Moments, finishing in shareToSinaWeibo.
            showLoading();
            shareWithStoragePermission(BitmapFactory.decodeFile(shareData.imagePath),
                    ((BitmapDrawable)getContext().getResources().getDrawable(R.mipmap.ggt_picture_screenshotshare)).getBitmap(),
                    ShareType.onSinaShare);
        }else{
            shareToSinaWeibo();
            dismiss();
        }
    }

    private void shareToSinaWeibo(){
        // Same image-or-web-page choice as the other platforms, targeting Weibo.
        if (!TextUtils.isEmpty(shareData.imagePath)){
            ShareSdkHelper.shareImage(SinaWeibo.NAME,getActivity(),shareData.imagePath,shareListener);
        }else {
            ShareSdkHelper.shareWebPage(SinaWeibo.NAME, getActivity(), shareData.title, shareData.content,
                    shareData.imageUrl, shareData.url, shareListener);
        }
    }

    @Override
    public int getTheme() {
        // Supplies the dialog style used for every instance.
        return R.style.ShareDialog;
    }

    /**
     * Lets the host supply a screenshot path at click time, after the dialog was created.
     */
    public interface ImagePathProvider2{
        public String getImagePath();
    }
}
