/*
 * Modal dialog showing the loading layout with a message; touches outside it do not dismiss it.
 */
package com.nortevio.appframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.nortevio.appframework.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;
    /**
     * Applied only in show, so changing it while the dialog is visible takes effect at the next
     * show.
     */
    private String message = "加载中";

    public void setMessage(String message) {
        this.message = message;
    }

    public LoadingDialog(Context context) {
        this(context, R.style.AFLoadingDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af_loading_dialog);
        messageView = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show because the first show runs onCreate, which is where messageView is
        // found.
        messageView.setText(message);
    }
}
