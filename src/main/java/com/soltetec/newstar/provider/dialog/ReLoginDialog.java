package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.content.Context;

import com.soltetec.newstar.base.session.RouterServices;
import com.soltetec.newstar.module.LoginUtil;

/**
 * Dialog for re-login
 */
public class ReLoginDialog extends BaseDialog {

    public ReLoginDialog(Context context) {
        super(context);
        setContentText("您的登录已过期，请重新登录");
        setConfirmText("立即登录");
        setCancelText("");
        // Tapping outside does not dismiss this dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        // With no host activity, confirming does only the base handling. Otherwise the old
        // session is dropped and the login page opens with the source "other".
        Activity activity = getActivity();
        if (activity != null) {
            LoginUtil.onLogout(activity);
            RouterServices.getFreeLoginService().startFreeLogin(activity, "other");
        }
    }
}
