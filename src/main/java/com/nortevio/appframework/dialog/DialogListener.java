/*
 * Callback for SimpleDialog buttons; only the positive click must be implemented.
 */
package com.nortevio.appframework.dialog;

public abstract class DialogListener {
    public abstract void onPositiveClick();

    public void onNegativeClick() {
    }

    public void onDismiss() {

    }
}
