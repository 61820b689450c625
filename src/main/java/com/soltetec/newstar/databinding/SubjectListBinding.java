/*
 * Binds a subject list layout: under a RelativeLayout root, bind finds the all-subjects layout and
 * then the subject RecyclerView, and throws naming the first id that is absent.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;

public final class SubjectListBinding implements ViewBinding {
    private final RelativeLayout rootLayout;
    /**
     * Found by its own id rather than taken from the root, so unlike the container fields of the
     * item bindings it is a separate child view.
     */
    public final LinearLayoutCompat allSubjectsLayout;
    public final RecyclerView subjectList;

    @Override
    public View getRoot() {
        return getRootLayout();
    }

    private SubjectListBinding(RelativeLayout rootView, LinearLayoutCompat allSubjectsLayout, RecyclerView subjectList) {
        this.rootLayout = rootView;
        this.allSubjectsLayout = allSubjectsLayout;
        this.subjectList = subjectList;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public static SubjectListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.llAllSubject;
            LinearLayoutCompat allSubjectsLayout = rootView.findViewById(id);
            if (allSubjectsLayout != null) {
                id = R.id.rvSubjectList;
                RecyclerView subjectList = rootView.findViewById(id);
                if (subjectList != null) {
                    // The root cast comes last, after both lookups succeed.
                    return new SubjectListBinding((RelativeLayout) rootView, allSubjectsLayout, subjectList);
                }
            }
            break missingId;
        }
        // id is llAllSubject if the first lookup failed, otherwise rvSubjectList.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
