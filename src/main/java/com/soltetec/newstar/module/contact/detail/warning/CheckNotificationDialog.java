package com.soltetec.newstar.module.contact.detail.warning;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nortevio.support.core.utils.SharedPreferenceUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.utils.NotificationSettingUtils;
import com.soltetec.newstar.support.utils.PhoneUtils2;

/**
 * Describe: 检查通知栏开关对话框
 */
public class CheckNotificationDialog extends AlertDialog {

    /**
     * Preference key for the ignored flag, which reads as false until it is set.
     */
    private static final String KEY_HAS_IGNORED = "key_has_ignored";

    /**
     * A protected constructor, so only classes in this package or subclasses can create the
     * dialog.
     */
    protected CheckNotificationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_notification);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The first value of the screen-size pair sets the window width: a value of 1080 gives
        // 864.
        int width = PhoneUtils2.getScreenSize(getContext()).first;
        lp.width = (int)(width * 0.8);

        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button records the ignored flag. The settings button leaves it
                // unset, so callers that check hasIgnored may show the dialog again.
                setHasIgnored(getContext());
                dismiss();
            }
        });

        findViewById(R.id.btn_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationSettingUtils.openSettings(getContext());
                dismiss();
            }
        });
    }

    public static boolean hasIgnored(Context context) {
        // The stored value is cast to boolean, and false is returned when the key has never been
        // written.
        return (boolean) SharedPreferenceUtils.getValue(context, KEY_HAS_IGNORED, false);
    }

    public static void setHasIgnored(Context context) {
        SharedPreferenceUtils.putValue(context, KEY_HAS_IGNORED, true);
    }
}
