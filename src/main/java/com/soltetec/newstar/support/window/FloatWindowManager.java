/*
 * Shows and hides the single floating MediaFloatView, either inside the current Activity or as a
 * system overlay, depending on the mode that FloatController sets. In overlay mode,
 * showWithPermissionCheck first checks the overlay permission on a background observable. Below
 * Android 6.0 it uses ROM-specific checks, and from 6.0 on it uses Settings.canDrawOverlays; it
 * then either shows the view or asks the user through a dialog. A refusal in that dialog sets the
 * static permissionRefused flag, which blocks later requests until resumeFloatPlayback finds the
 * permission granted. The hidden flag guards showFloatView and dismiss.
 */
package com.soltetec.newstar.support.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.nortevio.logutil.Logger;
import com.soltetec.newstar.base.dialog.permission.AudioPermissionDialog;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.utils.RxThreadUtils;
import com.soltetec.newstar.support.window.rom.HuaweiPermission;
import com.soltetec.newstar.support.window.rom.MeizuPermission;
import com.soltetec.newstar.support.window.rom.MiuiPermission;
import com.soltetec.newstar.support.window.rom.OtherRomPermission;
import com.soltetec.newstar.support.window.rom.Qihoo360Permission;
import com.soltetec.newstar.support.window.rom.RomType;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 可加载多种类型悬浮窗的管理
 */
public class FloatWindowManager {
    private MediaFloatView floatView;
    /**
     * True while the view is not in a container; it starts true so that the first showFloatView
     * goes ahead.
     */
    private boolean hidden = true;
    private WindowManager windowManager = null;
    private WindowViewManager viewManager;
    private int mode; // 悬浮窗类型
    private static volatile FloatWindowManager instance;
    // 权限被拒绝后不再询问
    private static boolean permissionRefused = false;


    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void showWithPermissionCheck(Context context) {
        // Activity mode draws inside the app's own window and needs no overlay permission.
        if (mode == FloatMode.ACTIVITY) {
            showFloatView(context);
            return;
        }

        // After a refusal, neither the permission query nor any dialog runs.
        if (permissionRefused) {
            return;
        }

        // The query runs on a background observable, and the dialog or view is created only in
        // onNext. If the check throws, onError does nothing, and neither the view nor a dialog
        // appears.
        RxThreadUtils.createBackgroundObservable(this::queryOverlayPermission)
                .subscribe(new DisposableObserver<Boolean>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean hasPermission) {
                        if (hasPermission) {
                            showFloatView(context);
                        } else {
                            // The dialog is built on the current Activity rather than the passed
                            // context; showDialog returns quietly when that Activity is null.
                            requestPermission(NBApplication.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    /**
     * Always checks against the application instance, whatever context the caller passed.
     */
    private Boolean queryOverlayPermission() {
        return hasOverlayPermission(NBApplication.getInstance());
    }

    /**
     * 判断悬浮窗权限是否打开
     */
    private boolean hasOverlayPermission(Context context) {
        /**
         * 判断6.0以下机型的权限
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below 6.0 the first matching ROM check decides; if no ROM matches, control falls
            // through to checkCanDrawOverlays.
            if (RomType.isMiui()) {
                return checkMiuiPermission(context);
            } else if (RomType.isMeizu()) {
                return checkMeizuPermission(context);
            } else if (RomType.isHuawei()) {
                return checkHuaweiPermission(context);
            } else if (RomType.is360()) {
                return check360Permission(context);
            } else if (RomType.isOtherRom()) {
                return checkOtherRomPermission(context);
            }
        }
        return checkCanDrawOverlays(context);  // 判断6.0及以上机型权限
    }

    // 检查6.0以下 华为机型悬浮窗权限
    private boolean checkHuaweiPermission(Context context) {
        return HuaweiPermission.check(context);
    }

    /**
     * 检查6.0以下 小米ROM悬浮窗权限
     */
    private boolean checkMiuiPermission(Context context) {
        return MiuiPermission.check(context);
    }

    // 检查6.0以下 魅族机型悬浮窗权限
    private boolean checkMeizuPermission(Context context) {
        return MeizuPermission.check(context);
    }

    // 检查6.0以下 360系统机型悬浮窗权限
    private boolean check360Permission(Context context) {
        return Qihoo360Permission.check(context);
    }

    // 检查6.0以下 其他机型悬浮窗权限
    private boolean checkOtherRomPermission(Context context) {
        return OtherRomPermission.check(context);
    }

    /**
     * 检查 6.0以上 悬浮窗权限
     */
    private boolean checkCanDrawOverlays(Context context) {
        // 特殊机型
        if (RomType.isMeizu()) { // 魅族
            // Meizu uses its own check even on 6.0 and later.
            return checkMeizuPermission(context);
        }

        // Stays true when the reflective call throws and on versions below 6.0, so a failed check
        // counts as granted.
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                // The method is looked up by reflection; any lookup or invoke failure is logged
                // and leaves result at true.
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Logger.debug("FloatWindowManager", e.toString());
            }
        }
        return result;
    }

    private void requestPermission(Context context) {
        // 6.0以下的厂商添加方式
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomType.isMiui()){
                requestPermissionMiui(context);
            }else if (RomType.isMeizu()) {
                requestPermissionMeizu(context);
            } else if (RomType.isHuawei()) {
                requestPermissionHuawei(context);
            } else if (RomType.is360()) {
                requestPermission360(context);
            } else if (RomType.isOtherRom()) {
                requestPermissionOtherRom(context);
            }
        }
        // The default request runs after any ROM-specific branch as well, not instead of it.
        requestPermissionDefault(context);
    }

    private void requestPermission360(Context context) {
        showPermissionDialog(context, confirmed -> {
            if(confirmed) Qihoo360Permission.request(context);
            else Logger.debug("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
        });
    }

    private void requestPermissionHuawei(Context context) {
        showPermissionDialog(context, confirmed -> {
            if(confirmed) HuaweiPermission.request(context);
            else Logger.debug("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
        });
    }


    private void requestPermissionMeizu(Context context) {
        showPermissionDialog(context, confirmed -> {
            if(confirmed) MeizuPermission.request(context);
            else Logger.debug("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
        });
    }


    private void requestPermissionMiui(Context context) {
        showPermissionDialog(context, confirmed -> {
            if(confirmed) MiuiPermission.request(context);
            else Logger.debug("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        });
    }

    private void requestPermissionOtherRom(Context context) {
        showPermissionDialog(context, confirmed -> {
            if(confirmed) OtherRomPermission.request(context);
            else Logger.debug("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
        });
    }

    private void requestPermissionDefault(Context context) {
        RxThreadUtils.createBackgroundObservable(
                FloatWindowManager::isMeizuRom)
                .subscribe(new DisposableObserver<Boolean>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isMeizu) {
                        // Below 6.0 on a non-Meizu ROM, this path does nothing further.
                        if (isMeizu) {
                            requestPermissionMeizu(context);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showPermissionDialog(context, confirmed->{
                                if (confirmed) {
                                    try {
                                        // If the settings field cannot be read, the exception is
                                        // only logged and no settings screen opens.
                                        FloatWindowManager.openOverlaySettings(context);
                                    } catch (Exception e) {
                                        Logger.debug("FloatWindowManager", e.getMessage());
                                    }
                                } else {
                                    Logger.info("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
                                }
                            });
                        }
                    }
                });
    }

    private static Boolean isMeizuRom() {
        return RomType.isMeizu();
    }

    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {
        // Reads the intent action constant by reflection, so a missing field reaches the caller as
        // NoSuchFieldException.
        final Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        final Object action = field.get(null);
        final Intent intent = new Intent(action.toString());
        // Needed when context is not an Activity, such as the application instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI points the settings screen at this app's own entry.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    private void showPermissionDialog(Context context, ConfirmCallback cb) {
        showDialog(context, cb);
    }

    private void showDialog(Context context, ConfirmCallback cb) {
        // getCurrentActivity can return null; then no dialog appears and permissionRefused is left
        // unchanged.
        if(context==null){
            return;
        }
        try {
            AudioPermissionDialog dialog = new AudioPermissionDialog(context, confirmed -> {
                // The caller's callback runs before the flag is set.
                cb.confirmResult(confirmed);
                if (!confirmed) permissionRefused = true;
                return null;
            });
            // Any exception while building or showing the dialog is logged rather than thrown.
            dialog.show();
        } catch (Exception e) {
            Logger.errorMessage(e.getMessage());
        }
    }

    /**
     * 请求开启浮窗的回调,根据用户的选择处理
     */
    private interface ConfirmCallback {
        void confirmResult(boolean confirmed);
    }

    /**
     * @description: 开启浮动窗口
     */
    public void showFloatView(Context context) {
        // Stops a second call from adding the view again while it is up.
        if (!hidden) {
            Logger.debug("FloatWindowManager", "view is already added here");
            return;
        }
        hidden = false;


        if (windowManager == null) {
            // Taken from the application context, so the cached manager is not tied to the
            // caller's Activity.
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        final int screenWidth = point.x;
        final int screenHeight = point.y;

        // A new view manager is created on every show, matching the current mode.
        if (mode == FloatMode.ACTIVITY) {
            viewManager = new ActivityViewManager(context);
        } else {
            viewManager = new ServiceViewManager(context);
        }

        // FloatController.showFloat or setFloatView must have run first, since the helper is used
        // here without a check and MediaFloatView's constructor reads it too.
        FloatHelper helper = FloatController.getInstance().getFloatHelper();
        int[] pos = helper.resolvePosition(context);
        int firstX = pos[0];
        int firstY = pos[1];
        // The view is reused across shows and rebuilt only after reset.
        if (floatView == null) {
            floatView = new MediaFloatView(context);
            floatView.setWindowViewManager(viewManager);
        }
        // Set before adding, since FlingRunnable stops its snap animation whenever showing is
        // false.
        floatView.setIsShowing(true);
        viewManager.addView(floatView, firstX, firstY);
        // onShown runs only after the view is in its container.
        helper.onShown();


    }

    /**
     * @description: 移除浮动窗口
     */
    public void dismiss() {
        // Rejects a dismiss without a matching show, which also means floatView is set in the
        // lines below.
        if (hidden) {
            Logger.debug("FloatWindowManager", "window can not be dismiss cause it has not been added");
            return;
        }
        hidden = true;
        floatView.setIsShowing(false);
        FloatController controller = FloatController.getInstance();
        FloatHelper helper = controller.getFloatHelper();
        if (helper != null) helper.onHidden();
        if (viewManager != null) viewManager.removeView(floatView);
    }

    /**
     * Tells the helper the window is hidden without removing the view or changing the hidden flag.
     */
    public void stopFloatPlayback() {
        FloatController controller = FloatController.getInstance();
        FloatHelper helper = controller.getFloatHelper();
        if (helper != null) helper.onHidden();
    }

    /**
     * 静默查询权限（不弹窗、不写标志）
     */
    private Boolean queryOverlayPermissionQuietly() {
        return hasOverlayPermission(NBApplication.getInstance());
    }

    /**
     * 恢复浮窗播放
     */
    public void resumeFloatPlayback() {
        // Unlike showWithPermissionCheck, this never shows a dialog and ignores permissionRefused;
        // without the permission it does nothing.
        RxThreadUtils.createBackgroundObservable(this::queryOverlayPermissionQuietly)
            .subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean hasPermission) {
                    // 已有权限，清除之前的拒绝标志
                    if (hasPermission) {
                        // The permission is now granted, so the refusal no longer blocks later
                        // requests.
                        permissionRefused = false;
                        FloatController controller = FloatController.getInstance();
                        FloatHelper helper = controller.getFloatHelper();
                        // Only a helper that reports itself visible is told it is shown again.
                        if (helper != null && helper.isVisible()) {
                            helper.onShown();
                        }
                    }
                }
                @Override
                public void onError(Throwable e) {}
                @Override
                public void onComplete() {}
            });
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Called from FloatController.destroyFloat after dismiss; the next showFloatView builds a
     * fresh MediaFloatView with the current helper.
     */
    public void reset() {
        floatView = null;
        hidden = true;
        viewManager = null;
    }
}
