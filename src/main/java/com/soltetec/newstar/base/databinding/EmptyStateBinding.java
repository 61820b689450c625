/*
 * View binding for the empty-state layout: bind looks up an image and two text views under a given
 * root and keeps them, with the root, in final fields. Instances come only from bind, which fails
 * at once when any required child is absent.
 */
package com.soltetec.newstar.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.base.R;

public final class EmptyStateBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView emptyImage;

    public final AppCompatTextView emptyJump;

    public final AppCompatTextView emptyLabel;

    private EmptyStateBinding(ConstraintLayout rootView, AppCompatImageView emptyImage,
            AppCompatTextView emptyJump, AppCompatTextView emptyLabel) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.emptyJump = emptyJump;
        this.emptyLabel = emptyLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a failed lookup it still names the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.ivEmptyImage;
            AppCompatImageView emptyImage = rootView.findViewById(id);
            if (emptyImage != null) {
                id = R.id.tvEmptyJump;
                AppCompatTextView emptyJump = rootView.findViewById(id);
                if (emptyJump != null) {
                    id = R.id.tvEmptyLabel;
                    AppCompatTextView emptyLabel = rootView.findViewById(id);
                    if (emptyLabel != null) {
                        // The root must itself be a ConstraintLayout, otherwise this cast throws
                        // ClassCastException even when all three children were found.
                        return new EmptyStateBinding((ConstraintLayout) rootView, emptyImage, emptyJump,
                                emptyLabel);
                    }
                }
            }
            break missingId;
        }
        // Example: if ivEmptyImage is found but tvEmptyJump is not, id still equals
        // R.id.tvEmptyJump here and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
