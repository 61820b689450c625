/*
 * Binds subject_column_theme_fragment, whose ProgressContent root holds a SmartRefreshLayout and a
 * FixedRecycleView list. The root itself also serves as the progress container, so rootView and
 * progressContent are the same object. bind looks up only the two children and reports the first
 * missing id. Callers of inflate must pass a parent argument, which may be null only when
 * attachToParent is false.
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

public final class SubjectColumnThemeBinding implements ViewBinding {
    private final ProgressContent rootView;

    /**
     * This is the same instance as rootView, taken by casting the root.
     */
    public final ProgressContent progressContent;

    public final FixedRecycleView contentList;

    public final SmartRefreshLayout refreshLayout;

    private SubjectColumnThemeBinding(ProgressContent rootView, ProgressContent progressContent,
            FixedRecycleView contentList, SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.contentList = contentList;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public ProgressContent getRoot() {
        return rootView;
    }

    public static SubjectColumnThemeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent is used only so that the root gets matching layout params; attaching is done by
        // hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.subject_column_theme_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubjectColumnThemeBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        ProgressContent progressContent = (ProgressContent) rootView;
        // The cast just above runs before any lookup, so a root that is not a ProgressContent
        // throws ClassCastException even when both child ids are present.
        int id;
        missingId: {
            id = R.id.rvContentList;
            FixedRecycleView contentList = rootView.findViewById(id);
            if (contentList == null) {
                break missingId;
            }
            id = R.id.smartRefreshLayout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            return new SubjectColumnThemeBinding((ProgressContent) rootView, progressContent,
                    contentList, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
