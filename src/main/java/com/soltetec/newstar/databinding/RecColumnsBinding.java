/*
 * Binds a recommended-columns block: a LinearLayoutCompat root, kept also as container, holding a
 * RecyclerView and a heading text; bind resolves the list, then the heading, and throws naming the
 * first absent id.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class RecColumnsBinding implements ViewBinding {
    public final LinearLayoutCompat container;
    public final RecyclerView contentList;
    private final LinearLayoutCompat rootLayout;
    public final MediumBoldTextView recColumnsText;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private RecColumnsBinding(LinearLayoutCompat rootView, LinearLayoutCompat container, RecyclerView contentList, MediumBoldTextView recColumnsText) {
        this.rootLayout = rootView;
        this.container = container;
        this.contentList = contentList;
        this.recColumnsText = recColumnsText;
    }

    public LinearLayoutCompat getRootLayout() {
        return rootLayout;
    }

    public static RecColumnsBinding bind(View rootView) {
        int id;
        missingId: {
            // Casting first means a wrong root type fails before either lookup.
            LinearLayoutCompat container = (LinearLayoutCompat) rootView;
            // The rvContentList id appears in other layouts too; because the search is limited to
            // rootView's subtree, only the list inside this block is found.
            id = com.soltetec.newstar.R.id.rvContentList;
            RecyclerView contentList = rootView.findViewById(id);
            if (contentList != null) {
                id = com.soltetec.newstar.R.id.tvRecColumns;
                MediumBoldTextView recColumnsText = rootView.findViewById(id);
                if (recColumnsText != null) {
                    return new RecColumnsBinding((LinearLayoutCompat) rootView, container, contentList, recColumnsText);
                }
            }
            break missingId;
        }
        // Only reached after a null lookup; id is rvContentList or tvRecColumns, whichever failed
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
