/*
 * Binds subject_search_activity, a LinearLayoutCompat root holding a progress container, a
 * SearchTitleBar, a TouchLocationLinearLayout and a FixedRecycleView for the subject results. Both
 * inflate overloads end in bind, which resolves the four views in a fixed order, stops at the
 * first absent one and throws NullPointerException with that view's resource name. Either all four
 * fields are set or no binding is returned.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.base.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.module.search.SearchTitleBar;
import com.soltetec.newstar.support.widget.FixedRecycleView;

public final class SubjectSearchBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final ProgressContent progressContent;

    /**
     * Looked up as rvSearchSubjectList, while searchTitleBar is looked up as titleBar. The names
     * differ from the ids.
     */
    public final FixedRecycleView searchSubjectList;

    public final SearchTitleBar searchTitleBar;

    public final TouchLocationLinearLayout touchContainer;

    private SubjectSearchBinding(LinearLayoutCompat rootView, ProgressContent progressContent,
            FixedRecycleView searchSubjectList, SearchTitleBar searchTitleBar,
            TouchLocationLinearLayout touchContainer) {
        this.rootView = rootView;
        this.progressContent = progressContent;
        this.searchSubjectList = searchSubjectList;
        this.searchTitleBar = searchTitleBar;
        this.touchContainer = touchContainer;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static SubjectSearchBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root is not attached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    public static SubjectSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent without attaching gives the root layout params for that parent. The
        // manual addView that follows needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.subject_search_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubjectSearchBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // progressContent's id comes from com.soltetec.kepler.R. The other three ids come from
            // this module's R.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }
            id = R.id.rvSearchSubjectList;
            FixedRecycleView searchSubjectList = rootView.findViewById(id);
            if (searchSubjectList == null) {
                break missingId;
            }
            // The view under titleBar must be a SearchTitleBar. A view of another class there
            // throws ClassCastException on assignment rather than the missing-view
            // NullPointerException.
            id = R.id.titleBar;
            SearchTitleBar searchTitleBar = rootView.findViewById(id);
            if (searchTitleBar == null) {
                break missingId;
            }
            id = R.id.touchContainer;
            TouchLocationLinearLayout touchContainer = rootView.findViewById(id);
            if (touchContainer == null) {
                break missingId;
            }

            // Casting the root to LinearLayoutCompat is the last step, so a root of another type
            // throws ClassCastException only after all four lookups pass.
            return new SubjectSearchBinding((LinearLayoutCompat) rootView, progressContent,
                    searchSubjectList, searchTitleBar, touchContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
