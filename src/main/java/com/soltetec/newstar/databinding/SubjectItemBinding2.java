/*
 * Binds the views of an item layout whose root is a ConstraintLayout holding three image views, a
 * LinearLayout and two text views. No inflate method exists and no layout resource is referenced,
 * so callers inflate the layout themselves and pass its root to bind. bind casts the root, looks
 * up six ids in order and either returns an object holding the views or throws, naming the first
 * id it cannot find.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class SubjectItemBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root itself, cast in bind; container and getRoot() are the same instance.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView ivSubjectImage;

    @NonNull
    public final AppCompatImageView ivSubjectNotify;

    /**
     * Typed AppCompatImageView, so the view under id llSubjectFollowBtn must be that class or a
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView llSubjectFollowBtn;

    @NonNull
    public final LinearLayout llSubjectTitle;

    @NonNull
    public final AppCompatTextView tvSubjectIntroduction;

    @NonNull
    public final MediumBoldTextView tvSubjectTitle;

    private SubjectItemBinding2(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull AppCompatImageView ivSubjectImage,
            @NonNull AppCompatImageView ivSubjectNotify,
            @NonNull AppCompatImageView llSubjectFollowBtn, @NonNull LinearLayout llSubjectTitle,
            @NonNull AppCompatTextView tvSubjectIntroduction,
            @NonNull MediumBoldTextView tvSubjectTitle) {
        this.rootView = rootView;
        this.container = container;
        this.ivSubjectImage = ivSubjectImage;
        this.ivSubjectNotify = ivSubjectNotify;
        this.llSubjectFollowBtn = llSubjectFollowBtn;
        this.llSubjectTitle = llSubjectTitle;
        this.tvSubjectIntroduction = tvSubjectIntroduction;
        this.tvSubjectTitle = tvSubjectTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the ConstraintLayout root of the item layout. Each child is searched among
     * rootView and its descendants.
     */
    @NonNull
    public static SubjectItemBinding2 bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            // The cast precedes all lookups, so a root of the wrong type throws ClassCastException
            // before any absent id is reported.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.ivSubjectImage;
            AppCompatImageView ivSubjectImage = rootView.findViewById(id);
            if (ivSubjectImage == null) {
                break missingId;
            }

            id = R.id.ivSubjectNotify;
            AppCompatImageView ivSubjectNotify = rootView.findViewById(id);
            if (ivSubjectNotify == null) {
                break missingId;
            }

            id = R.id.llSubjectFollowBtn;
            AppCompatImageView llSubjectFollowBtn = rootView.findViewById(id);
            if (llSubjectFollowBtn == null) {
                break missingId;
            }

            id = R.id.llSubjectTitle;
            LinearLayout llSubjectTitle = rootView.findViewById(id);
            if (llSubjectTitle == null) {
                break missingId;
            }

            id = R.id.tvSubjectIntroduction;
            AppCompatTextView tvSubjectIntroduction = rootView.findViewById(id);
            if (tvSubjectIntroduction == null) {
                break missingId;
            }

            id = R.id.tvSubjectTitle;
            MediumBoldTextView tvSubjectTitle = rootView.findViewById(id);
            if (tvSubjectTitle == null) {
                break missingId;
            }

            // The root is passed twice, as the root and as container; the remaining arguments
            // follow the constructor's order.
            return new SubjectItemBinding2((ConstraintLayout) rootView, container, ivSubjectImage,
                    ivSubjectNotify, llSubjectFollowBtn, llSubjectTitle, tvSubjectIntroduction,
                    tvSubjectTitle);
        }
        // Reached only by break. The message names the first absent id in lookup order, from
        // ivSubjectImage through tvSubjectTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
