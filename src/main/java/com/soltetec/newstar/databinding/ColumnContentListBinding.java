/*
 * Holds typed references to the views of the column content list layout so callers skip repeated
 * lookups. inflate builds the view tree, optionally attaches it and hands the root to bind. bind
 * resolves three child views by id in a fixed order and either returns a fully populated binding
 * or throws, naming the first view it could not find. The root is reachable through getRoot for
 * the ViewBinding contract and through getRootLayout with its concrete type.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ColumnContentListBinding implements ViewBinding {
    public final ProgressContent progressContent;
    public final FixedRecycleView contentList;
    public final SmartRefreshLayout smartRefreshLayout;
    private final ConstraintLayout rootLayout;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private ColumnContentListBinding(ConstraintLayout rootView, ProgressContent progressContent, FixedRecycleView contentList, SmartRefreshLayout smartRefreshLayout) {
        this.rootLayout = rootView;
        this.progressContent = progressContent;
        this.contentList = contentList;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Passes false to inflate so the inflater uses parent only for layout parameters, then
     * attaches by hand; parent must be non-null when attachToParent is true or addView throws a
     * NullPointerException.
     */
    public static ColumnContentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.column_content_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ColumnContentListBinding bind(View rootView) {
        // Tracks the id being looked up, so after a failed lookup leaves the block it still names
        // the missing view.
        int id;
        missingId: {
            // This id comes from the com.soltetec.kepler R class, not the app's own. The
            // ProgressContent in the layout must carry that id.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent != null) {
                id = com.soltetec.newstar.R.id.rvContentList;
                FixedRecycleView contentList = rootView.findViewById(id);
                if (contentList != null) {
                    id = com.soltetec.newstar.R.id.smartRefreshLayout;
                    SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
                    if (smartRefreshLayout != null) {
                        // The cast throws ClassCastException if the layout's root is not a
                        // ConstraintLayout, and it runs only after all three lookups succeed.
                        return new ColumnContentListBinding((ConstraintLayout) rootView, progressContent, contentList, smartRefreshLayout);
                    }
                }
            }
            break missingId;
        }
        // Java keeps labels in their own namespace, so this local can share the label's name;
        // getResourceName turns the int id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
