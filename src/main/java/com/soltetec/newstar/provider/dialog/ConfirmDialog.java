/*
 * Adds a listener to the alert dialog: confirm and cancel dismiss it first and then call the
 * listener's matching method, if a listener is set. setTitle and setContent route to the base
 * dialog's text setters.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.Context;

/**
 * Asks the user to confirm an action; the answer goes to the confirm listener.
 */
public class ConfirmDialog extends BaseDialog {

    public interface ConfirmListener {
        /**
         * Both methods do nothing by default, so a caller implements only the outcome it needs.
         */
        default void onDeleteConfirmed() {
        }

        default void onDeleteCanceled() {
        }
    }

    private ConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the title goes to the layout's own title view through setTitleText.
        setTitleText(title);
    }

    public void setContent(CharSequence content) {
        setContentText(content);
    }

    @Override
    protected void onConfirm() {
        super.onConfirm();
        if (confirmListener != null) {
            confirmListener.onDeleteConfirmed();
        }
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        if (confirmListener != null) {
            confirmListener.onDeleteCanceled();
        }
    }
}
