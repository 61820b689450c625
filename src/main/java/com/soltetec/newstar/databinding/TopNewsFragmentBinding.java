/*
 * Binds a layout whose root is a SmartRefreshLayout wrapping a ProgressContent and a
 * FixedRecycleView, inflated from top_news_fragment. inflate creates the tree, may add it to a
 * parent, and always goes through bind. bind checks both children by id, then casts the root and
 * returns the binding. A missing child raises a NullPointerException naming its id, and a root of
 * the wrong type raises ClassCastException.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class TopNewsFragmentBinding implements ViewBinding {
    private final SmartRefreshLayout rootView;

    public final ProgressContent progressContent;

    public final FixedRecycleView recyclerView;

    public final SmartRefreshLayout container;

    private TopNewsFragmentBinding(SmartRefreshLayout rootView,
            ProgressContent progressContent, FixedRecycleView recyclerView,
            SmartRefreshLayout container) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.container = container;
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with the parent but attach set to false lets the root pick up the parent's layout
     * params before it is added. parent must be non-null when attachToParent is true.
     */
    public static TopNewsFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.top_news_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TopNewsFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            // These ids come from com.soltetec.kepler.R, not this module's R, so the layout has to
            // declare them under those names.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            // This lookup runs only if progressContent was found. If both are missing, the message
            // names progressContent alone.
            id = com.soltetec.kepler.R.id.recyclerView;
            FixedRecycleView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // container is the same object as rootView. The cast happens after the child checks,
            // so missing children are reported first.
            SmartRefreshLayout container = (SmartRefreshLayout) rootView;

            return new TopNewsFragmentBinding((SmartRefreshLayout) rootView, progressContent, recyclerView, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
