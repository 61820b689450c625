/*
 * Dialog whose texts can be set before or after it is shown. Each setter stores its text and calls
 * applyTexts, which does nothing until onCreate has found the views and then binds all four texts.
 * onCreate binds once itself, so texts set before showing take effect there. The confirm and
 * cancel buttons go through onConfirm and onCancel, which subclasses override to act on top of the
 * dismissal.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltetec.newstar.R;

/**
 * Alert dialog with a title, a text and up to two buttons. An empty title or button text hides
 * that part. Confirm and cancel both close the dialog.
 */
public class BaseDialog extends com.soltetec.newstar.base.support.widget.dialog.BaseDialog {

    private CharSequence titleText = "";
    private CharSequence contentText = "";
    private CharSequence confirmText;
    private CharSequence cancelText;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private TextView cancelView;

    public BaseDialog(Context context) {
        super(context);
        // Default button labels from resources; passing null or an empty text to a setter later
        // hides that button.
        confirmText = context.getString(R.string.dialog_confirm_base);
        cancelText = context.getString(R.string.dialog_cancel_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_base);
        titleView = findViewById(R.id.tv_alert_title);
        contentView = findViewById(R.id.tv_alert_content);
        confirmView = findViewById(R.id.tv_alert_confirm);
        cancelView = findViewById(R.id.tv_alert_cancel);
        confirmView.setOnClickListener(v -> onConfirm());
        cancelView.setOnClickListener(v -> onCancel());
        // Applies any texts that were set before the dialog was created.
        applyTexts();
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        applyTexts();
    }

    public void setContentText(CharSequence text) {
        contentText = text;
        applyTexts();
    }

    public void setConfirmText(CharSequence text) {
        confirmText = text;
        applyTexts();
    }

    public void setCancelText(CharSequence text) {
        cancelText = text;
        applyTexts();
    }

    protected void onConfirm() {
        dismiss();
    }

    protected void onCancel() {
        dismiss();
    }

    /**
     * The activity this dialog was created with, or null when it was created with another context.
     */
    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity appears;
        // reaching a context that is not a wrapper means none was found.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void applyTexts() {
        // Before onCreate the views are null; onCreate applies the stored texts instead.
        if (titleView == null) {
            return;
        }
        bind(titleView, titleText);
        bind(contentView, contentText);
        bind(confirmView, confirmText);
        bind(cancelView, cancelText);
    }

    private static void bind(TextView view, CharSequence text) {
        view.setText(text);
        // GONE rather than INVISIBLE, so a hidden title, text or button takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
