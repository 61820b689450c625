package com.soltetec.newstar.module.godeye.main;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.app.AlertDialog;
import com.soltetec.newstar.module.webview.WebViewIntents;
import org.greenrobot.eventbus.EventBus;

/**
 * Tells a user without the risk-monitor right how to get it. Its dismissal is posted as a
 * DismissEvent saying whether the user chose to open the permission page.
 */
public class GodEyePermissionDialog {

    /** The permission value of a user who may use the optional risk monitor. */
    private static final String PERMISSION_GRANTED = "1";

    public enum Action {
        CLOSE,
        OPEN_PERMISSION
    }

    public static class DismissEvent {
        public final Action action;

        public DismissEvent(Action action) {
            this.action = action;
        }
    }

    public static boolean hasPermission(String permission) {
        return PERMISSION_GRANTED.equals(permission);
    }

    public static void openPermissionPage(Context context, String source) {
        context.startActivity(WebViewIntents.urlWithTitleIntent(context, "", "开通权限"));
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("开通权限后可查看自选风险监控")
                .setPositiveButton("去开通", (dialog, which) -> EventBus.getDefault().post(new DismissEvent(Action.OPEN_PERMISSION)))
                .setNegativeButton("取消", (dialog, which) -> EventBus.getDefault().post(new DismissEvent(Action.CLOSE)))
                .setOnCancelListener(dialog -> EventBus.getDefault().post(new DismissEvent(Action.CLOSE)))
                .show();
    }
}
