/*
 * Binds a subject item with a LinearLayoutCompat root, also exposed as container, holding an image
 * and a title; bind takes both ids from the app's R class, imported directly.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class SubjectItemBinding implements ViewBinding {
    public final AppCompatImageView imageView;
    public final LinearLayoutCompat container;
    private final LinearLayoutCompat rootLayout;
    public final AppCompatTextView titleText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private SubjectItemBinding(LinearLayoutCompat rootView, AppCompatImageView imageView, LinearLayoutCompat container, AppCompatTextView titleText) {
        this.rootLayout = rootView;
        this.imageView = imageView;
        this.container = container;
        this.titleText = titleText;
    }

    public LinearLayoutCompat getRootLayout() {
        return rootLayout;
    }

    /**
     * The caller inflates the layout; a null rootView throws NullPointerException at the first
     * findViewById call, before any message is built.
     */
    public static SubjectItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.ivSubjectImage;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView != null) {
                // The root cast waits for the image lookup to succeed, so a missing ivSubjectImage
                // is reported before a root type mismatch would surface.
                LinearLayoutCompat container = (LinearLayoutCompat) rootView;
                id = R.id.tvSubjectTitle;
                AppCompatTextView titleText = rootView.findViewById(id);
                if (titleText != null) {
                    return new SubjectItemBinding((LinearLayoutCompat) rootView, imageView, container, titleText);
                }
            }
            break missingId;
        }
        // Reached only after a failed lookup; id then holds either ivSubjectImage or
        // tvSubjectTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
