/*
 * Binds a dialog layout whose LinearLayoutCompat root holds two text views, resolving each by id
 * in bind and failing with a NullPointerException that names the first id not found.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class FollowDialogBinding implements ViewBinding {
    private final LinearLayoutCompat rootLayout;
    public final TextView cancelFollowText;
    public final TextView dismissDialogText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private FollowDialogBinding(LinearLayoutCompat rootView, TextView cancelFollowText, TextView dismissDialogText) {
        this.rootLayout = rootView;
        this.cancelFollowText = cancelFollowText;
        this.dismissDialogText = dismissDialogText;
    }

    public LinearLayoutCompat getRootLayout() {
        return rootLayout;
    }

    /**
     * Has no inflate method, so the caller inflates the layout and passes its root; a root that is
     * not a LinearLayoutCompat fails at the cast only after both lookups succeed.
     */
    public static FollowDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = com.soltetec.newstar.R.id.tvCancelFollow;
            TextView cancelFollowText = rootView.findViewById(id);
            if (cancelFollowText != null) {
                id = com.soltetec.newstar.R.id.tvDismissDialog;
                TextView dismissDialogText = rootView.findViewById(id);
                if (dismissDialogText != null) {
                    return new FollowDialogBinding((LinearLayoutCompat) rootView, cancelFollowText, dismissDialogText);
                }
            }
            break missingId;
        }
        // Control arrives here only after a failed lookup, with id still set to the id that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
