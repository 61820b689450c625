/*
 * Profile screen for the signed-in user. It shows the avatar, masked phone, nickname and WeChat
 * binding, and lets the user change the avatar, edit the nickname, and bind or unbind WeChat. An
 * avatar change runs popup picker, storage permission, camera or gallery, onActivityResult, then
 * uploadHeadImage. Binding runs launchWeChatLogin, the ShareSdkHandler callbacks, then
 * bindPhoneWithWeChat; unbinding goes through UnbindWechatDialog. Each server call keeps its own
 * Subscription, which is cancelled before a repeat call and in onDestroy. A successful reply is
 * passed to LoginUtil.onLoginSuccess before the views are reloaded from UserHelper.
 */
package com.soltetec.newstar.module.me.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.nortevio.support.core.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.dialog.permission.CameraPermissionDialog;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.loading.LoadingDialog;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.head.utils.HeadImageUtils;
import com.soltetec.newstar.module.me.userinfo.unbind.UnbindWechatDialog;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareSdkHandler;
import com.soltetec.newstar.provider.sharesdk.WechatUserInfo;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.utils.RequestBodyUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.User;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Func:我的-用户信息
 */
public class UserInfoActivity extends NBBaseActivity implements ShareSdkHandler.ResultCallback {

    @BindView(com.soltetec.kepler.R.id.iv_back)
    ImageView ivBack;

    /**
     * REQUEST_CAMERA and REQUEST_PHOTO tag activity results. The two permission codes choose the
     * branch in handlePermissionAction and onRequestPermissionsResult, which also checks
     * REQUEST_CAMERA.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PHOTO = 101;
    private static final int REQUEST_CAMERA_PERMISSION = 104;
    private static final int REQUEST_STORAGE_PERMISSION = 103;

    private Subscription phoneMergeSubscription;
    private Subscription headUploadSubscription;
    private Subscription unbindSubscription;
    @BindView(R.id.civ_head_portrait)
    CircleImageView circleImageView;
    private PopupWindow popupWindow;
    /**
     * Target file for the camera capture. takePhoto sets it, onCreate restores it after
     * recreation, and onActivityResult reads it back.
     */
    private File photoFile;
    @BindView(com.soltetec.kepler.R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_binded_we_chat)
    TextView tvBindedWeChat;
    @BindView(R.id.iv_bind_we_chat)
    ImageView ivBindWeChat;
    @BindView(R.id.tv_unbind_we_chat)
    TextView tvUnBindWeChat;
    /**
     * Shown in onAuthorized and hidden when the merge request ends or the login callback reports a
     * message.
     */
    private LoadingDialog loadingDialog;
    //微信解绑dialog
    private UnbindWechatDialog weChatDialog;
    /**
     * Created in initView on the application instance, with this activity as the receiver of its
     * login callbacks.
     */
    private ShareSdkHandler shareHelper;

    /**
     * True from the moment the image picker opens until 100 ms after it closes; while it is set,
     * dispatchTouchEvent drops touches meant for this activity.
     */
    private boolean isShow = false;

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        shareHelper = ShareSdkHandler.create(NBApplication.getInstance());
        shareHelper.setListener(this);
        ivBack.setOnClickListener(this::onBackClick);
        if (UserHelper.getInstance().isLogin()) {
            User user = UserHelper.getInstance().getUserInfo();
            loadHeadUrl(headImageOf(user));
            String phone = UserHelper.getInstance().getMaskedPhone();
            // Masks characters 4 to 7 when there are at least eight, e.g. 12345678901 becomes
            // 123****8901. Shorter strings are shown as returned.
            if (phone.length() >= 8) {
                tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
            } else {
                tvPhone.setText(phone);
            }
            tvName.setText(user.nickname);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A null user gives an empty URL rather than a null one.
     */
    private String headImageOf(User user) {
        if (user == null) {
            return "";
        }
        return user.headImage;
    }

    private void loadHeadResource(int id) {
        // Puts a local drawable into the avatar view; the upload uses it for the in-progress
        // image. The size is 50 dp converted to pixels, e.g. 150 px at density 3.
        Glide.with(this)
                .asDrawable()
                .load(Integer.valueOf(id))
                .apply(new RequestOptions()
                        .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, NBApplication.getInstance().getResources().getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, NBApplication.getInstance().getResources().getDisplayMetrics()))
                        .placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_default))
                .into(new ImageViewTarget<Drawable>(circleImageView) {
                    @Override
                    protected void setResource(Drawable placeholder) {
                        setDrawable(placeholder);
                    }

                    public void setDrawable(Drawable placeholder) {
                        circleImageView.setImageDrawable(placeholder);
                    }
                });
    }

    private void loadHeadUrl(String url) {
        // Skipped once the activity is destroyed, because Glide refuses to start a load for a
        // destroyed activity, and replies from the server can arrive after that point.
        if (!isDestroyed()) {
            Glide.with(this)
                    .asDrawable()
                    .load(url)
                    .apply(new RequestOptions()
                            .override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, NBApplication.getInstance().getResources().getDisplayMetrics()),
                                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0F, NBApplication.getInstance().getResources().getDisplayMetrics()))
                            .placeholder(R.mipmap.ic_login_avatar_default)
                            .error(R.mipmap.ic_login_avatar_default))
                    .into(new ImageViewTarget<Drawable>(circleImageView) {
                        @Override
                        protected void setResource(Drawable placeholder) {
                            setDrawable(placeholder);
                        }

                        public void setDrawable(Drawable placeholder) {
                            circleImageView.setImageDrawable(placeholder);
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file, so that a capture result delivered to a recreated
        // activity still points at the right file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows values changed while another screen was in front, such as
        // after returning from ChangeNickNameActivity.
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        User user = UserHelper.getInstance().getUserInfo();
        tvName.setText(user.nickname);
        //去绑定微信
        if (TextUtils.isEmpty(user.unionid)) {
            tvBindedWeChat.setVisibility(View.GONE);
            tvUnBindWeChat.setVisibility(View.VISIBLE);
        } else {
            tvBindedWeChat.setVisibility(View.VISIBLE);
            tvBindedWeChat.setText("" + user.wechatId);
            tvUnBindWeChat.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定微信
     */
    @OnClick({
            R.id.rl_bind_we_chat
    })
    public void bindWechat(View view) {
        // Binding starts only when no account is bound; a bound user unbinds through
        // tv_binded_we_chat instead.
        if (TextUtils.isEmpty(UserHelper.getInstance().getUserInfo().unionid)) {
            launchWeChatLogin();
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("set_wx_account")
                    .track();
        }
    }

    @OnClick({
            R.id.rl_change_head,
            R.id.tv_binded_we_chat
    })
    public void onClick(View view) {
        // An avatar tap opens the picker and records the click; a tap on the bound account name
        // starts unbinding.
        switch (view.getId()) {
            case R.id.rl_change_head:
                showImagePicker();
                new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("profile_photo")
                        .track();
                break;
            case R.id.tv_binded_we_chat:
                unbindWeChat();
                break;
            default:
                break;
        }
    }

    /**
     * 解绑微信
     */
    private void unbindWeChat() {
        // The dialog and its confirm listener are created once, and later taps only show it again.
        // Confirming sends the token, current unionId and server id to the unbind endpoint.
        if (weChatDialog == null) {
            weChatDialog = new UnbindWechatDialog(this);
            weChatDialog.show();
            weChatDialog.setSureListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", UserHelper.getInstance().getToken());
                    params.put("unionId", UserHelper.getInstance().getUserInfo().unionid);
                    params.put("serverId", String.valueOf(DeviceUtils.getServerId()));
                    unsubscribeQuietly(unbindSubscription);
                    unbindSubscription = HttpApiFactory.getGGTUserInfoApi()
                            .unBindWeChat(params)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<GGTLoginResult>() {
                                @Override
                                public void onNext(GGTLoginResult result) {
                                    handleLoginResult(result);
                                }

                                @Override
                                public void onApiError(ApiException e) {
                                    super.onApiError(e);
                                    ToastUtils2.show("微信解绑失败");
                                }

                                public void handleLoginResult(GGTLoginResult result) {
                                    // Success needs a non-null reply, isNewSuccess and user data;
                                    // anything else shows the failure toast.
                                    if (result != null && result.isNewSuccess() && result.data != null) {
                                        ToastUtils2.show("微信解绑成功");
                                        // The reply's user record is given the current session
                                        // token before onLoginSuccess stores it, so this session's
                                        // token is kept.
                                        result.data.token = UserHelper.getInstance().getToken();
                                        LoginUtil.onLoginSuccess(result.data, UserInfoActivity.this);
                                        refreshUserInfo();
                                        loadHeadUrl(headImageOf(UserHelper.getInstance().getUserInfo()));
                                    } else {
                                        ToastUtils2.show("微信解绑失败");
                                    }
                                }
                            });
                    return null;
                }
            });
        } else {
            weChatDialog.show();
        }
    }
    @OnClick(R.id.rl_userinfo_nickename)
    public void chaneNickName(View view) {
        Intent intent = new Intent(this, ChangeNickNameActivity.class);
        UserInfoActivity.this.startActivity(intent);
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("nick_name")
                .track();
    }

    private void showImagePicker() {
        isShow = true;
        final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_chooese_image, null);
        TextView btnCamera = view.findViewById(R.id.btn_camera);
        TextView btnPhoto = view.findViewById(R.id.btn_photo);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        // A full-width popup shown at the bottom of the decor view. With a background drawable and
        // outside touch enabled, a tap outside it dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        popupWindow.setOutsideTouchable(true);

        View rootView = getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // Dims the activity window to half opacity while the popup is up. The same LayoutParams
        // object is set back to 1 when the popup is dismissed.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(() -> restoreWindowAlpha(lp));

        btnCamera.setOnClickListener(this::onCameraClick);
        btnPhoto.setOnClickListener(this::onGalleryClick);
        btnCancel.setOnClickListener(this::onCancelClick);

    }

    private void restoreWindowAlpha(WindowManager.LayoutParams lp) {
        // Opacity comes back at once, but isShow clears only after 100 ms, so touches in that
        // short gap are still dropped by dispatchTouchEvent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShow = false;
            }
        }, 100);

        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    private void onCameraClick(View view) {
        // The permission request is started first; dismissing the popup right after it triggers
        // restoreWindowAlpha.
        requestPermission(REQUEST_CAMERA_PERMISSION);
        popupWindow.dismiss();
    }

    private void onGalleryClick(View view) {
        requestPermission(REQUEST_STORAGE_PERMISSION);
        popupWindow.dismiss();
    }

    private void onCancelClick(View view) {
        popupWindow.dismiss();
    }

    private void requestPermission(int requestCode) {
        // Both the camera and the gallery paths first require storage permission. Once it is
        // granted, runPermissionAction routes by the request code.
        PermissionUtils.instance.requestStoragePermissionAndRun(this, () -> runPermissionAction(requestCode));
    }

    /**
     * Returns null to satisfy the Kotlin Unit return type that the permission callback expects.
     */
    private Unit runPermissionAction(int requestCode) {
        handlePermissionAction(requestCode);
        return null;
    }

    private void handlePermissionAction(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                checkCameraPermission();
                break;
            case REQUEST_STORAGE_PERMISSION:
                pickImageFromGallery();
                break;
            default:
                break;
        }
    }

    /**
     * With camera permission the photo is taken at once. Otherwise CameraPermissionDialog is
     * shown, and the callback it is given requests camera permission and takes the photo once that
     * is granted.
     */
    private void checkCameraPermission() {
        if (PermissionUtils.instance.hasCameraPermission(this)) {
            takePhoto();
        } else {
            new CameraPermissionDialog(this, () -> checkStorageAfterRationale()).show();
        }
    }

    private Unit checkStorageAfterRationale() {
        checkStoragePermission();
        return null;
    }
    private void checkStoragePermission() {
        PermissionUtils.instance.requestCameraPermissionAndRun(this, () -> takePhotoAfterPermission());
    }
    private Unit takePhotoAfterPermission() {
        takePhoto();
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the event for this activity while the picker
        // is flagged as showing.
        if (popupWindow != null && isShow) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each branch reads only the first grant result. A denial under REQUEST_CAMERA opens the
        // settings prompt; denials under the other two codes do nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Camera 请求拍照权限
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showPermissionDeniedDialog();
            }
        }
    }

    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle("警告！")
                .setMessage("请前往设置->应用->权限管理->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", (dialog, which) -> {
                    // Opens this app's system details page, addressed by a package: URI, where the
                    // user can turn the permission on.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }).show();
    }

    /**
     * 打开本地相册
     */
    private void pickImageFromGallery() {
        // The chooser lets the user pick any app that returns an image from shared media, and the
        // result arrives under REQUEST_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PHOTO);
    }

    /**
     * 调用系统相机拍照
     */
    private void takePhoto() {
        //指定文件名
        photoFile = new File(HeadImageUtils.getImageDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 将拍取的照片保存到指定URI
            Uri imageUri = FileProvider.getUriForFile(this, "com.soltetec.kepler.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote to photoFile, so that file is read back; a gallery result carries the
        // picked URI in data. HeadImageUtils processes either one before upload, and a result
        // other than RESULT_OK is ignored.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                uploadHeadImage(HeadImageUtils.processImageUri(getApplicationContext(), Uri.fromFile(photoFile)));
            }
        } else if (requestCode == REQUEST_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                uploadHeadImage(HeadImageUtils.processImageUri(getApplicationContext(), data.getData()));
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(Uri uri) {
        // A null URI from processing means there is nothing to upload.
        if (uri == null) {
            return;
        }
        String mImgPath = HeadImageUtils.getImagePath(getApplicationContext(), uri);
        unsubscribeQuietly(headUploadSubscription);
        // Multipart upload of the token, the server id and the image file under the part name
        // attachment.
        headUploadSubscription = HttpApiFactory.getGGTUserInfoApi()
                .uploadHeadImageToServer(
                        RequestBodyUtils.toRequestBody(UserHelper.getInstance().getToken()),
                        RequestBodyUtils.toRequestBody(DeviceUtils.getServerId() + ""),
                        RequestBodyUtils.toFilePart("attachment", mImgPath)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GGTLoginResult>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Shows the loading avatar as soon as the request starts; an API error
                        // puts the stored avatar back.
                        loadHeadResource(R.drawable.ic_avatar_loading);
                    }

                    @Override
                    public void onNext(GGTLoginResult result) {
                        handleLoginResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        ToastUtils2.show("头像修改失败");
                        loadHeadUrl(headImageOf(UserHelper.getInstance().getUserInfo()));
                    }

                    public void handleLoginResult(GGTLoginResult result) {
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            ToastUtils2.show("头像修改成功");
                            LoginUtil.onLoginSuccess(result.data, UserInfoActivity.this);
                            loadHeadUrl(headImageOf(UserHelper.getInstance().getUserInfo()));
                        } else {
                            ToastUtils2.show("头像修改失败");
                        }
                    }
                });
    }

    private void bindPhoneWithWeChat(WechatUserInfo wechatUserInfo) {
        unsubscribeQuietly(phoneMergeSubscription);
        phoneMergeSubscription = HttpApiFactory.getGGTUserInfoApi()
                .phoneMergeWeChat(
                        UserHelper.getInstance().getToken(),
                        DeviceUtils.getServerId(),
                        wechatUserInfo.unionId,
                        wechatUserInfo.openId,
                        wechatUserInfo.nickName,
                        wechatUserInfo.headImgUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GGTLoginResult>() {
                    @Override
                    public void onNext(GGTLoginResult result) {
                        handleLoginResult(result);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // The loader shown in onAuthorized is hidden on each outcome, both here
                        // and in handleLoginResult.
                        loadingDialog.hide();
                        super.onApiError(e);
                        ToastUtils2.show("绑定失败");
                    }

                    public void handleLoginResult(GGTLoginResult result) {
                        loadingDialog.hide();
                        if (result == null || !result.isNewSuccess() || result.data == null) {
                            // A null result shows the plain failure. These two codes get specific
                            // messages. Any other failure shows the server's msg text.
                            if (result == null) {
                                ToastUtils2.show("绑定失败");
                            } else if (result.code == -2116) {
                                ToastUtils2.show("该微信已被绑定，请更换");
                            } else if (result.code == -2118) {
                                ToastUtils2.show("该微信已存在账号，请更换");
                            } else {
                                ToastUtils2.show(result.msg);
                            }
                        } else {
                            LoginUtil.onLoginSuccess(result.data, UserInfoActivity.this);
                            refreshUserInfo();
                            loadHeadUrl(headImageOf(UserHelper.getInstance().getUserInfo()));
                        }
                    }
                });
    }

    /**
     * Cancels a request still in flight. Each request path calls it on its own subscription before
     * starting a new one, so only the latest reply updates the screen. onDestroy calls it on all
     * three so that replies stop arriving after the screen is gone.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path, since the activity may be recreated while the camera app
        // is in front.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        unsubscribeQuietly(phoneMergeSubscription);
        unsubscribeQuietly(headUploadSubscription);
        unsubscribeQuietly(unbindSubscription);
        super.onDestroy();
    }


    private static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * 绑定微信
     */
    public void launchWeChatLogin() {//to login wechat
        // Login is attempted only when the app with package WX_PACKAGE is installed; otherwise a
        // toast is shown and nothing else happens.
        if (!AppUtils.isAppInstalled(this, WX_PACKAGE)) {
            ToastUtils2.show("绑定失败，请先安装微信");
            return;
        }
        // Results return through the ResultCallback methods below, onAuthorized, onUserInfo and
        // onMessage, which drive the loader and the merge request.
        shareHelper.loginWechat();
    }

    @Override
    public void onAuthorized(Platform platform) {
        // Binding continues in onUserInfo, which starts the merge request. onMessage hides
        // the loader on failure.
        loadingDialog.show();
    }

    @Override
    public void onUserInfo(WechatUserInfo wechatUserInfo) {
        // The received union id, open id, nickname and avatar URL are sent to merge that account
        // with the signed-in phone account.
        bindPhoneWithWeChat(wechatUserInfo);
    }

    @Override
    public void onMessage(String message) {
        loadingDialog.hide();
        ToastUtils2.show("绑定失败，请重试");
    }
}
