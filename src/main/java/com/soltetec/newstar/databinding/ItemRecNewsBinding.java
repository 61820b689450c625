/*
 * Binds a recommended-news row whose LinearLayoutCompat root doubles as container, resolving the
 * read count text and then the title, and throws naming the first missing id.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class ItemRecNewsBinding implements ViewBinding {
    public final LinearLayoutCompat container;
    private final LinearLayoutCompat rootLayout;
    public final AppCompatTextView readCountText;
    public final MediumBoldTextView titleText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ItemRecNewsBinding(LinearLayoutCompat rootView, LinearLayoutCompat container, AppCompatTextView readCountText, MediumBoldTextView titleText) {
        this.rootLayout = rootView;
        this.container = container;
        this.readCountText = readCountText;
        this.titleText = titleText;
    }

    public LinearLayoutCompat getRootLayout() {
        return rootLayout;
    }

    public static ItemRecNewsBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast happens before either lookup, so a root of another type fails with
            // ClassCastException rather than the missing-view message.
            LinearLayoutCompat container = (LinearLayoutCompat) rootView;
            id = com.soltetec.newstar.R.id.tvRecNewsReadCount;
            AppCompatTextView readCountText = rootView.findViewById(id);
            if (readCountText != null) {
                id = com.soltetec.newstar.R.id.tvRecNewsTitle;
                // findViewById's generic result is cast implicitly to the declared
                // MediumBoldTextView, so a view of another class under this id throws
                // ClassCastException here.
                MediumBoldTextView titleText = rootView.findViewById(id);
                if (titleText != null) {
                    return new ItemRecNewsBinding((LinearLayoutCompat) rootView, container, readCountText, titleText);
                }
            }
            break missingId;
        }
        // Reached only after a failed lookup, with id naming the view that was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
