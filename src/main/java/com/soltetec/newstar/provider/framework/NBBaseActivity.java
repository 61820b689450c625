/*
 * Base activity for the app's screens. On each resume it records itself as the application's
 * current activity, starts the socket connection and checks the clipboard for an invitation code,
 * and on screens named in the online float-ad config it shows or restores a draggable floating
 * banner. The clipboard path runs checkCopyCommand, then parseCopyCommand, then
 * requestFocusInvitation, whose network result can open a PermissionCopyDialog. The banner is
 * fetched by loadFloatBanner, added by showBanner, hidden in onPause and dropped in onDestroy,
 * while theme lookups resolve resources through the application context.
 */
package com.soltetec.newstar.provider.framework;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nortevio.logutil.Logger;
import com.nortevio.mvp.framework.model.Model;
import com.nortevio.mvp.framework.presenter.Presenter;
import com.nortevio.mvp.framework.view.MvpView;
import com.nortevio.sharesdk.ShareManager;
import com.bumptech.glide.load.DecodeFormat;
import com.lorneza.socketprovider.SocketProvider;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.home.WechatOnceMessageDialogFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.splash.SplashActivity;
import com.soltetec.newstar.provider.dialog.ReLoginDialog;
import com.soltetec.newstar.provider.dialog.TipDialog;
import com.soltetec.newstar.provider.feed.RepositoryManager;
import com.soltetec.newstar.support.utils.BitmapRecycler;
import com.soltetec.newstar.support.utils.DimensionUtils;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.widget.DragFloatView;
import com.soltetec.newstar.support.widget.PermissionCopyDialog;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class NBBaseActivity<F extends Presenter<? extends Model, ? extends MvpView>> extends CommonBaseActivity<F>
        implements ThemeProvider {

    private ReLoginDialog reLoginDialog;

    private TipDialog tipDialog;
    private String copyCommand;
    /**
     * Static, so it is shared by every instance: -1 means no position is recorded and showBanner
     * uses the 130dp default, otherwise it holds screen height minus the banner's Y as measured in
     * onResume.
     */
    private static int floatBottomMargin = -1;

    protected DragFloatView dragFloatView;
    /**
     * Sent as the "position" parameter of the float-icon click event; screens may set their own
     * value.
     */
    protected String trackPosition = "other";
    /**
     * onStop shows the "app is in background" toast only while this is true.
     */
    private boolean backgroundToastEnabled;
    /**
     * The pending banner fetch, cancelled before a new fetch starts and again in onDestroy.
     */
    private Subscription subscription;
    private final CompositeSubscription invitationSubscriptions = new CompositeSubscription();
    private boolean floatEnabled = true;

    @Override
    public void onResumeHook() {
        if (NBApplication.getInstance().isInForeground() && !(this instanceof SplashActivity)){
            // Shown under a fixed tag on every call while the app is in the foreground, except on
            // the splash screen.
            WechatOnceMessageDialogFragment.newInstance().show(getSupportFragmentManager(), "WechatOnceMessageDialogFragment");
        }
    }

    public boolean isTopActivity() {
        String floatAdLocation = OnlineConfigUtils.getFloatAdLocation(this);
        Logger.debug("NBBaseActivity", "this.getClass().getSimpleName() = " + this.getClass().getSimpleName());
        // A substring test on the config string, so config "HotNewsActivity" also matches a class
        // named "NewsActivity"; an empty or missing config gives false.
        return !TextUtils.isEmpty(floatAdLocation) && floatAdLocation.contains(this.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow2();
        if (isToolbarEnabled()) {
            int color = R.color.color_gray_statusbar;
            // Only on Android M and above, and only with swipe enabled, does the overridable theme
            // color apply; every other case uses the fixed gray status bar color.
            if (isSwipeEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarColor(getStatusBarColor());
            } else {
                setStatusBarColor(getResources().getColor(color));
            }
        }
        StatusBarUtils.setStatusBarMode(true, false, this);
        trackEnterEvent();
    }

    /**
     * Reports that the user entered this screen, once per creation. Does nothing unless a screen
     * overrides it.
     */
    protected void trackEnterEvent() {
    }

    /**
     * True once this activity is finishing or destroyed, when its views should no longer be
     * touched.
     */
    public boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    public String getCopyCommand() {
        return copyCommand;
    }

    protected int getStatusBarColor() {
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    /**
     * Hook run right after super.onCreate and before the status bar is set up; empty here.
     */
    public void setupWindow2() {
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The weak reference lets the application point at the resumed activity without keeping it
        // alive; onPause sets it back to null.
        NBApplication.getInstance().activityRef = new WeakReference<>(this);

        SocketProvider.getInstance().startConnect();

        // When the application's force flag is set, the code stored from an earlier clipboard read
        // is requested again, then the flag and the stored code are cleared so the request runs
        // once.
        if (NBApplication.getInstance().isForceFlag()) {
            requestFocusInvitation(copyCommand);
            NBApplication.getInstance().setForceFlag(false);
            copyCommand = "";
        }

        // Runs after the forced path, so a code from a fresh clipboard read replaces copyCommand;
        // on the splash screen this call may finish the activity.
        checkCopyCommand();

        // Screens not named in the float-ad config never get a banner.
        if (!isTopActivity()) {
            return;
        }
        // The first resume fetches the banner; later resumes show the hidden view again and record
        // its position, e.g. screen height 1920 and Y 1500 store 420 in the shared margin.
        if (dragFloatView == null) {
            loadFloatBanner();
        } else {
            if (BitmapRecycler.isHidden(dragFloatView)) {
                dragFloatView.setVisibility(View.VISIBLE);
            }
            int[] loc = new int[2];
            dragFloatView.getLocationInWindow(loc);
            floatBottomMargin = (int) (DimensionUtils.getScreenHeight(getResources())  - dragFloatView.getY());
            Log.i("111","测试数据---Y-->" + floatBottomMargin +"---" + DimensionUtils.getScreenHeight(getResources())+"---"+ dragFloatView.getY());
        }
    }

    /**
     * Adds an 80dp square view to the content FrameLayout at bottom-right, with the recorded
     * shared margin or the 130dp default, and the image loads asynchronously into it.
     */
    private void showBanner(BannerData bannerData) {
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        dragFloatView = new DragFloatView(this);
        int floatWidthHeight = DensityUtils.dip2px(this,80.0F);
        int defaultBottomMargin = DensityUtils.dip2px(this,130.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(floatWidthHeight, floatWidthHeight);
        loadBannerImage(bannerData);
        dragFloatView.setScaleType(ImageView.ScaleType.FIT_XY);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        if (floatBottomMargin == -1) {
            params.bottomMargin = defaultBottomMargin;
        } else {
            params.bottomMargin = floatBottomMargin;
        }
        viewGroup.addView(dragFloatView, params);
        // A click opens the banner's target with source "floatingicon" and then sends the tracking
        // event.
        dragFloatView.setOnClickListener(v -> onFloatViewClick(bannerData, v));
    }

    private void onFloatViewClick(BannerData data, View view) {
        BannerHandler.Companion.openBanner(data, this, "floatingicon");
        trackFloatIconClick(data);

    }

    private void loadBannerImage(BannerData bannerData) {
        ImageLoader2.with(this)
                .load(bannerData.image)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(R.mipmap.placeholder_index_banner_news)
                .into(dragFloatView);

    }

    private void trackFloatIconClick(BannerData bannerData) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_floatingicon")
                .withParam("position", trackPosition)
                .withParam("title", bannerData.title)
                .withParam("url", bannerData.link)
                .track();
    }

    protected void loadFloatBanner() {
        cancelFloatSubscription();
        // Only the first banner of the result is shown, and an empty list shows nothing; failures
        // go to ResultSubscriber.onError, which shows nothing here.
        subscription = RepositoryManager.getInstance().getConfigRepository().fetchFromSource()
                .subscribe(new ResultSubscriber<List<BannerData>>() {
                    @Override
                    public void onNext(List<BannerData> banners) {
                        if (banners.size()>0) {
                            BannerData data = banners.get(0);
                            showBanner(data);
                        }
                    }
                });
    }

    private void cancelFloatSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NBApplication.getInstance().activityRef = null;
        ShareManager.getInstance().release();
        // Hides rather than removes the view, so the next resume can show it again without a new
        // fetch.
        if (isTopActivity()) {
            hideFloatView();
        }
    }

    private void hideFloatView() {
        if (dragFloatView == null) {
            return;
        }
        dragFloatView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The toast appears only when the whole app has left the foreground and the flag is set.
        if (!com.nortevio.support.core.utils.AppStateUtils.isForeground(getApplicationContext())
                && backgroundToastEnabled) {
            ToastUtils2.showToast(getResources().getString(R.string.app_is_background));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the static margin to -1 makes the next banner created on any screen start at
        // the default position.
        resetFloatState();
        NBApplication.getInstance().setForceFlag(false);
        cancelFloatSubscription();
        // Pending invitation requests end here, so none shows its dialog on this gone activity.
        invitationSubscriptions.clear();
    }

    private void resetFloatState() {
        this.dragFloatView = null;
        floatBottomMargin = -1;
    }

    private void checkCopyCommand() {
// 得到剪贴板管理器
        ClipboardManager cmb =
                (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a plain-text primary clip is read, and only its first item.
        if (!cmb.hasPrimaryClip()) {
            return;
        }
        ClipDescription primaryClipDescription = cmb.getPrimaryClipDescription();
        if (primaryClipDescription == null) {
            return;
        }
        if (primaryClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData text = cmb.getPrimaryClip();
            if (text == null) {
                return;
            }
            ClipData.Item item = text.getItemAt(0);
            if (item.getText() == null) {
                return;
            }
            String copyMessage = item.getText().toString();
            Logger.info("copyCommand----", copyMessage);
            String handledCopyCommand = parseCopyCommand(copyMessage);
            if (!TextUtils.isEmpty(handledCopyCommand)) {
                // On the splash screen a valid code leaves the clipboard untouched and jumps to
                // MainActivity, so its own resume reads and handles the same code.
                if (this instanceof SplashActivity) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return;
                }
                // Overwriting the clipboard with empty text stops the same code from being handled
                // again on the next resume.
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
                copyCommand = handledCopyCommand;
                requestFocusInvitation(copyCommand);
            }

        }
    }

    // Returns the 16-character code between the first two '&', or "" if there is none.
    private String parseCopyCommand(String copyMessage) {
        int firstIndex = copyMessage.indexOf("&");
        if (firstIndex >= 0) {
            // E.g. "x&ABCDEFGHIJKLMNOP&y" gives firstIndex 1 and secondIndex 16 in the remainder,
            // and its 16-letter code is returned; "a&short&" yields "short", length 5, so "".
            String messageEnd = copyMessage.substring(firstIndex + 1);
            int secondIndex = messageEnd.indexOf("&");
            if (secondIndex >= 0) {
                String handledCopyCommand = messageEnd.substring(0, secondIndex);
                Logger.info("copyCommand--handled--", handledCopyCommand);
                if (handledCopyCommand.length() == 16) {
                    return handledCopyCommand;
                }

            }

        }
        return "";
    }

    private void requestFocusInvitation(String copyCommand) {
        if (TextUtils.isEmpty(copyCommand)) {
            return;
        }
        // Logged-out users see dialog type 1 at once and no request is made; logged-in users send
        // the code with their token and see dialog type 2 only after a successful result.
        boolean login = UserHelper.getInstance().isLogin();
        if (login) {
            invitationSubscriptions.add(HttpApiFactory.getOuterspaceApi()
                    .focusInvitation(UserHelper.getInstance().getToken(), copyCommand, 1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {
                            // The result arrives on the main thread, so the dialog can be created
                            // here; a failed result only refreshes nothing and shows nothing.
                            if (result.isSuccess()) {
                                UserPermissionManager.getInstance().refreshPermissions();
                                new PermissionCopyDialog(NBBaseActivity.this, 2).show();
                            }
                        }
                    }));

        } else {
            PermissionCopyDialog permissionCopyDialog = new PermissionCopyDialog(this, 1);
            permissionCopyDialog.show();
        }
    }

    public void openFreeLogin(String loginSpm) {
        FreeLoginManager.getInstance().loginWithSource(this, loginSpm);
    }

    public void openFreeLoginByCode(int code, String loginSpm) {
        FreeLoginManager.getInstance().loginWithSource(this, loginSpm);
    }


    /**
     * One dialog per activity, created lazily and never shown twice at once, so several requests
     * failing with the login-expired code show a single dialog.
     */
    public void showReLoginDialog() {
        if (reLoginDialog == null) {
            reLoginDialog = new ReLoginDialog(this);
        }
        if (!reLoginDialog.isShowing()) {
            reLoginDialog.show();
        }
    }

    @Override
    public Drawable getThemeDrawable(int id) {
        // Theme lookups use the application context, so they read app resources, not this
        // activity's themed context; a null context gives null here and 0 for colors.
        return getDrawableFromContext(getApplicationContext(),id);
    }

    public Drawable getDrawableFromContext(Context context ,int id){
        if (null == context){
            return null;
        }
        return context.getResources().getDrawable(id);
    }

    @Override
    public Drawable getThemeMipmap(int id) {
        return getMipmapFromContext(getApplicationContext(), id);
    }
    public Drawable getMipmapFromContext(Context context ,int id){
        if (null == context){
            return null;
        }
        return context.getResources().getDrawable(id);
    }

    @Override
    public int getThemeColor(int id) {
        return getColorFromContext(getApplicationContext(),id);
    }
    public int getColorFromContext(Context context ,int id){
        if (null == context){
            return 0;
        }
        return context.getResources().getColor(id);
    }

    public void showTipDialog() {
        // Created once and reused, and show is called on every call.
        if (tipDialog == null){
            tipDialog=new TipDialog(this);
        }
        tipDialog.show();
    }
}
