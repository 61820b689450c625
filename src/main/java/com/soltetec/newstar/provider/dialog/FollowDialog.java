/*
 * Fills a dialog's title, body and confirm label from the follow string resources, each read once
 * through the given context while the dialog is constructed.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.Context;

import com.soltetec.newstar.R;

/**
 * 关注成功: a one-button notice.
 */
public class FollowDialog extends BaseDialog {

    public FollowDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.follow_dialog_title_base));
        setContentText(context.getString(R.string.follow_dialog_content_base));
        // The confirm label comes from the same got-it resource the other notice dialogs in this
        // package use.
        setConfirmText(context.getString(R.string.dialog_got_it_base));
        setCancelText("");
    }
}
