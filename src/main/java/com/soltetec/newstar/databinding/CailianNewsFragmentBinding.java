/*
 * Binds a layout whose root is a SmartRefreshLayout holding a ProgressContent and a
 * FixedRecycleView. inflate builds the view tree and may add it to a parent, then passes it to
 * bind. bind resolves both children by id and wraps them together with the root. A failed lookup
 * makes bind throw a NullPointerException naming the missing id, and a root of the wrong type
 * fails at the cast.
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

public final class CailianNewsFragmentBinding implements ViewBinding {
    private final SmartRefreshLayout rootView;

    public final ProgressContent progressContent;

    public final FixedRecycleView recyclerView;

    public final SmartRefreshLayout container;

    private CailianNewsFragmentBinding(SmartRefreshLayout rootView,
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
     * The parent is passed to the inflater while attach is false, so the parent's layout params
     * apply to the root without adding it yet. parent may be null only when attachToParent is
     * false, because addView is called on it otherwise.
     */
    public static CailianNewsFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cailian_news_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CailianNewsFragmentBinding bind(View rootView) {
        int id;
        // Each lookup sets id before running, so a break leaves id on the view that was not found.
        // For example, if progressContent resolves but recyclerView does not, the message names
        // the recyclerView id.
        missingId: {
            // progressContent and recyclerView use ids from com.soltetec.kepler.R, not
            // com.soltetec.newstar.R.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.recyclerView;
            FixedRecycleView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed, so a missing child is reported before
            // a wrong root type is.
            SmartRefreshLayout container = (SmartRefreshLayout) rootView;

            return new CailianNewsFragmentBinding((SmartRefreshLayout) rootView, progressContent, recyclerView, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
