/*
 * Fills a dialog's title and body from the subscribe string resources, and its confirm label from
 * the shared got-it resource, all in the constructor.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.Context;

import com.soltetec.newstar.R;

/**
 * 订阅成功: a one-button notice.
 */
public class SubscribeDialog extends BaseDialog {

    public SubscribeDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.subscribe_dialog_title_base));
        setContentText(context.getString(R.string.subscribe_dialog_content_base));
        setConfirmText(context.getString(R.string.dialog_got_it_base));
        setCancelText("");
    }
}
