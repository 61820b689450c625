/*
 * Binds my_follow_fragment_layout, whose root is a SmartRefreshLayout holding a progress view and
 * a FixedRecycleView list. inflate creates it unattached, optionally adds it to the parent and
 * calls bind. bind finds the two children by id, uses the root as the refresh layout and throws,
 * naming the first id it cannot find.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class MyFollowFragmentLayoutBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final FixedRecycleView rvContentList;

    /**
     * The root itself, so refreshLayout and getRoot() return the same instance.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private MyFollowFragmentLayoutBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull ProgressContent progressContent, @NonNull FixedRecycleView rvContentList,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.rvContentList = rvContentList;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating unattached keeps the returned view the SmartRefreshLayout root that bind casts.
     * parent must be non-null when attachToParent is true.
     */
    @NonNull
    public static MyFollowFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.my_follow_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyFollowFragmentLayoutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            // This id is taken from com.soltetec.kepler.R, while rvContentList uses this module's R.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = R.id.rvContentList;
            FixedRecycleView rvContentList = rootView.findViewById(id);
            if (rvContentList == null) {
                break missingId;
            }

            // Cast without a lookup. It throws ClassCastException if the root is not a
            // SmartRefreshLayout, and only after both id lookups have passed.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            return new MyFollowFragmentLayoutBinding((SmartRefreshLayout) rootView, progressContent,
                    rvContentList, refreshLayout);
        }
        // Reached only by break, naming progressContent or rvContentList, whichever was absent
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
