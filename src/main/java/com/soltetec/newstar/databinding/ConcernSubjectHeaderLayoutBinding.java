/*
 * Binds concern_subject_header_layout, a FrameLayout root holding three included sub-layouts. Each
 * include is exposed as its own binding object, not as a bare view. inflate creates the tree
 * unattached, optionally adds it to the parent and calls bind. bind finds each include by id,
 * wraps it with that include's bind method and throws, naming the first id it cannot find.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class ConcernSubjectHeaderLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Binding of the include with id incHotSubject; views inside that include are reached through
     * this object, not through fields of this class.
     */
    @NonNull
    public final SubjectListBinding incHotSubject;

    @NonNull
    public final FrameBinding incNoFollow;

    @NonNull
    public final LoginPromptBinding incNoLogin;

    private ConcernSubjectHeaderLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull SubjectListBinding incHotSubject, @NonNull FrameBinding incNoFollow,
            @NonNull LoginPromptBinding incNoLogin) {
        this.rootView = rootView;
        this.incHotSubject = incHotSubject;
        this.incNoFollow = incNoFollow;
        this.incNoLogin = incNoLogin;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached so that bind gets the layout root rather than parent. When
     * attachToParent is true, parent must be non-null because addView is then called on it.
     */
    @NonNull
    public static ConcernSubjectHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.concern_subject_header_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConcernSubjectHeaderLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        // Each include is found and wrapped before the next one is looked up, so an exception from
        // a nested bind stops the remaining lookups.
        missingId: {
            id = R.id.incHotSubject;
            View incHotSubject = rootView.findViewById(id);
            if (incHotSubject == null) {
                break missingId;
            }
            SubjectListBinding incHotSubjectBinding = SubjectListBinding.bind(incHotSubject);

            id = R.id.incNoFollow;
            View incNoFollow = rootView.findViewById(id);
            if (incNoFollow == null) {
                break missingId;
            }
            FrameBinding incNoFollowBinding = FrameBinding.bind(incNoFollow);

            id = R.id.incNoLogin;
            View incNoLogin = rootView.findViewById(id);
            if (incNoLogin == null) {
                break missingId;
            }
            LoginPromptBinding incNoLoginBinding = LoginPromptBinding.bind(incNoLogin);

            // The root is cast to FrameLayout only here, after all three includes were found; a
            // root of another type throws ClassCastException at this point.
            return new ConcernSubjectHeaderLayoutBinding((FrameLayout) rootView, incHotSubjectBinding,
                    incNoFollowBinding, incNoLoginBinding);
        }
        // Reached only by break, with id holding whichever of incHotSubject, incNoFollow or
        // incNoLogin was absent first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
