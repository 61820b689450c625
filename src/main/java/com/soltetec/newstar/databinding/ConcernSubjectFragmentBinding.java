/*
 * Binds the views of the concern_subject_fragment layout, whose root is a SmartRefreshLayout, to
 * typed final fields. inflate builds the view tree without attaching it, optionally adds it to the
 * parent, then hands the root to bind. bind looks up each required id in a fixed order, stops at
 * the first one it cannot find and throws, naming that id's resource. The resulting object holds
 * only view references and keeps no other state, so it belongs to the one view tree it was bound
 * to.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.databinding.EmptyStateBinding;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.headline.concern.view.ConcernHeaderStatusLayout;
import com.soltetec.newstar.module.headline.section.ProhibitViewPager;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ConcernSubjectFragmentBinding implements ViewBinding {
    /**
     * Same object as refreshLayout, because bind casts the root once for this field and once for
     * refreshLayout; getRoot returns it.
     */
    @NonNull
    private final SmartRefreshLayout rootView;

    @NonNull
    public final ConcernHeaderStatusLayout concernHeaderStatusLayout;

    @NonNull
    public final LinearLayout flContent;

    /**
     * Wraps the included view found under id incSubjectEmptyView, not a view with id emptyView;
     * lookups inside that include are done by EmptyStateBinding.bind.
     */
    @NonNull
    public final EmptyStateBinding emptyView;

    @NonNull
    public final LinearLayoutCompat llMyFollowThemeNews;

    @NonNull
    public final FixedNestedScrollView nestedScrollView;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final ProhibitViewPager prohibitViewPager;

    @NonNull
    public final RelativeLayout rlHotSubjectTitle;

    @NonNull
    public final FixedRecycleView rvHotSubjectList;

    /**
     * Not looked up by id: it is the root view itself, so refreshLayout and getRoot() return the
     * same instance.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppCompatTextView tvAllSubject;

    @NonNull
    public final MediumBoldTextView tvColumnType;

    @NonNull
    public final AppCompatTextView tvMyFollow;

    @NonNull
    public final MediumBoldTextView tvThemeType;

    @NonNull
    public final View vErrorMask;

    @NonNull
    public final View vSpace;

    /**
     * Private, so instances come only from bind (directly or through inflate), which has already
     * found every argument before calling this.
     */
    private ConcernSubjectFragmentBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull ConcernHeaderStatusLayout concernHeaderStatusLayout, @NonNull LinearLayout flContent,
            @NonNull EmptyStateBinding emptyView, @NonNull LinearLayoutCompat llMyFollowThemeNews,
            @NonNull FixedNestedScrollView nestedScrollView, @NonNull ProgressContent progressContent,
            @NonNull ProhibitViewPager prohibitViewPager, @NonNull RelativeLayout rlHotSubjectTitle,
            @NonNull FixedRecycleView rvHotSubjectList, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull AppCompatTextView tvAllSubject, @NonNull MediumBoldTextView tvColumnType,
            @NonNull AppCompatTextView tvMyFollow, @NonNull MediumBoldTextView tvThemeType,
            @NonNull View vErrorMask, @NonNull View vSpace) {
        this.rootView = rootView;
        this.concernHeaderStatusLayout = concernHeaderStatusLayout;
        this.flContent = flContent;
        this.emptyView = emptyView;
        this.llMyFollowThemeNews = llMyFollowThemeNews;
        this.nestedScrollView = nestedScrollView;
        this.progressContent = progressContent;
        this.prohibitViewPager = prohibitViewPager;
        this.rlHotSubjectTitle = rlHotSubjectTitle;
        this.rvHotSubjectList = rvHotSubjectList;
        this.refreshLayout = refreshLayout;
        this.tvAllSubject = tvAllSubject;
        this.tvColumnType = tvColumnType;
        this.tvMyFollow = tvMyFollow;
        this.tvThemeType = tvThemeType;
        this.vErrorMask = vErrorMask;
        this.vSpace = vSpace;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToRoot false makes inflate return the layout's own root rather than
     * parent, and bind needs that root. parent is still passed so the root gets layout params
     * generated from it. When attachToParent is true, parent must be non-null, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static ConcernSubjectFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.concern_subject_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's SmartRefreshLayout root, or the casts to that type throw
     * ClassCastException. Each findViewById searches rootView and its descendants, and its result
     * is cast to the variable's type. A view of a different class under a known id therefore
     * throws ClassCastException instead of being reported as missing.
     */
    @NonNull
    public static ConcernSubjectFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        // Labelled block: any break leaves id set to the view that was not found and falls through
        // to the throw after the block. The return inside is reached only when every lookup
        // succeeds. Because lookups run in this fixed order, when both flContent and vSpace are
        // absent only flContent is reported.
        missingId: {
            id = R.id.concernHeaderStatusLayout;
            ConcernHeaderStatusLayout concernHeaderStatusLayout = rootView.findViewById(id);
            if (concernHeaderStatusLayout == null) {
                break missingId;
            }

            id = R.id.flContent;
            LinearLayout flContent = rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.incSubjectEmptyView;
            View incSubjectEmptyView = rootView.findViewById(id);
            if (incSubjectEmptyView == null) {
                break missingId;
            }
            // The include is wrapped as soon as it is found, so any exception from
            // EmptyStateBinding.bind propagates before the later lookups here run.
            EmptyStateBinding emptyView = EmptyStateBinding.bind(incSubjectEmptyView);

            id = R.id.llMyFollowThemeNews;
            LinearLayoutCompat llMyFollowThemeNews = rootView.findViewById(id);
            if (llMyFollowThemeNews == null) {
                break missingId;
            }

            id = R.id.nestedScrollView;
            FixedNestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // This id is taken from com.soltetec.kepler.R rather than this module's R.
            id = com.soltetec.kepler.R.id.progressContent;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = R.id.prohibitViewPager;
            ProhibitViewPager prohibitViewPager = rootView.findViewById(id);
            if (prohibitViewPager == null) {
                break missingId;
            }

            id = R.id.rlHotSubjectTitle;
            RelativeLayout rlHotSubjectTitle = rootView.findViewById(id);
            if (rlHotSubjectTitle == null) {
                break missingId;
            }

            id = R.id.rvHotSubjectList;
            FixedRecycleView rvHotSubjectList = rootView.findViewById(id);
            if (rvHotSubjectList == null) {
                break missingId;
            }

            // No id and no null check: the root itself is the refresh layout. It is cast here and
            // again when the binding is constructed.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            id = R.id.tvAllSubject;
            AppCompatTextView tvAllSubject = rootView.findViewById(id);
            if (tvAllSubject == null) {
                break missingId;
            }

            id = R.id.tvColumnType;
            MediumBoldTextView tvColumnType = rootView.findViewById(id);
            if (tvColumnType == null) {
                break missingId;
            }

            id = R.id.tvMyFollow;
            AppCompatTextView tvMyFollow = rootView.findViewById(id);
            if (tvMyFollow == null) {
                break missingId;
            }

            id = R.id.tvThemeType;
            MediumBoldTextView tvThemeType = rootView.findViewById(id);
            if (tvThemeType == null) {
                break missingId;
            }

            id = R.id.vErrorMask;
            View vErrorMask = rootView.findViewById(id);
            if (vErrorMask == null) {
                break missingId;
            }

            id = R.id.vSpace;
            View vSpace = rootView.findViewById(id);
            if (vSpace == null) {
                break missingId;
            }

            // Argument order follows the constructor's parameter list; the same root object is
            // passed first as rootView and again as refreshLayout.
            return new ConcernSubjectFragmentBinding((SmartRefreshLayout) rootView,
                    concernHeaderStatusLayout, flContent, emptyView, llMyFollowThemeNews,
                    nestedScrollView, progressContent, prohibitViewPager, rlHotSubjectTitle,
                    rvHotSubjectList, refreshLayout, tvAllSubject, tvColumnType, tvMyFollow,
                    tvThemeType, vErrorMask, vSpace);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // This line is reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
