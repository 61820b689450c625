/*
 * Binds fragment_subject_list, a ConstraintLayout root holding a progress view, a FixedRecycleView
 * list and a SmartRefreshLayout. inflate creates the tree unattached, optionally adds it to the
 * parent and calls bind. bind looks up the three children in order and throws, naming the first id
 * that is absent.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding for fragment_subject_list. All three views use ids from com.soltetec.kepler.R, so the layout
 * must declare those ids.
 */
public final class FragmentSubjectListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressContent progressContent;

    /**
     * Typed as FixedRecycleView, so the view under recycler_view must be that class or a subclass.
     * A plain RecyclerView there makes bind throw ClassCastException.
     */
    @NonNull
    public final FixedRecycleView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentSubjectListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProgressContent progressContent, @NonNull FixedRecycleView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout root comes back rather than parent because inflation never attaches. parent must
     * be non-null when attachToParent is true.
     */
    @NonNull
    public static FragmentSubjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_subject_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSubjectListBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        // The lookup order decides which id the error names when several are absent:
        // progress_content first, then recycler_view, then refresh_layout.
        missingId: {
            id = com.soltetec.kepler.R.id.progress_content;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.recycler_view;
            FixedRecycleView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The ConstraintLayout cast is the last check and runs only after all three lookups
            // pass.
            return new FragmentSubjectListBinding((ConstraintLayout) rootView, progressContent,
                    recyclerView, refreshLayout);
        }
        // Reached only by break, with id holding the kepler id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
