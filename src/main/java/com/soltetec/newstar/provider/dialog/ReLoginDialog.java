package com.soltetec.newstar.provider.dialog;

import android.content.Context;

import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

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
        // The host must be an NBBaseActivity, because it is cast without a check. With no
        // activity, confirming does only the base handling.
        NBBaseActivity activity = (NBBaseActivity) getActivity();
        if (activity != null) {
            LoginUtil.logout2(activity);
            activity.setSource("other");
        }
    }
}
