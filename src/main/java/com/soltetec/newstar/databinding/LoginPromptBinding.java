/*
 * Binds a layout with one required text view under a LinearLayoutCompat root; bind looks it up
 * once and either returns the binding or throws naming its id.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class LoginPromptBinding implements ViewBinding {
    private final LinearLayoutCompat rootLayout;
    public final AppCompatTextView loginPromptText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private LoginPromptBinding(LinearLayoutCompat rootView, AppCompatTextView loginPromptText) {
        this.rootLayout = rootView;
        this.loginPromptText = loginPromptText;
    }

    public LinearLayoutCompat getRootLayout() {
        return rootLayout;
    }

    public static LoginPromptBinding bind(View rootView) {
        int id;
        missingId: {
            id = com.soltetec.newstar.R.id.tvToLogin;
            AppCompatTextView loginPromptText = rootView.findViewById(id);
            if (loginPromptText != null) {
                // The root cast comes after the lookup, so a missing text view is reported before
                // a wrong root type would be.
                return new LoginPromptBinding((LinearLayoutCompat) rootView, loginPromptText);
            }
            break missingId;
        }
        // With a single lookup, id here can only be tvToLogin.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
