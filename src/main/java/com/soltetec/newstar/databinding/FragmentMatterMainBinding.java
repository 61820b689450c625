/*
 * Binds fragment_matter_main, a LinearLayout root holding an AppBarLayout with a
 * CollapsingToolbarLayout, a CoordinatorLayout, a RecyclerView, a SlidingTabLayout, a
 * SimulateViewPager, a SmartRefreshLayout and a progress view. inflate builds the tree unattached,
 * optionally adds it to the parent and calls bind. bind resolves twelve child ids, mixing this
 * module's R with com.soltetec.kepler.R, and throws naming the first id it cannot find. Unlike the
 * bindings whose root is the refresh layout, every field here is found by id and the root is
 * reachable only through getRoot.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.simulatetrade.widget.SimulateViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentMatterMainBinding implements ViewBinding {
    /**
     * Returned by getRoot; no public field refers to the root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CoordinatorLayout clContainer;

    @NonNull
    public final CollapsingToolbarLayout ctlTop;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final RelativeLayout layoutHead;

    @NonNull
    public final LinearLayoutCompat llSearchPanel;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvHeadHot;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final MediumBoldTextView tvColumnName;

    @NonNull
    public final SimulateViewPager viewPager;

    private FragmentMatterMainBinding(@NonNull LinearLayout rootView,
            @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout clContainer,
            @NonNull CollapsingToolbarLayout ctlTop, @NonNull AppCompatImageView ivBack,
            @NonNull RelativeLayout layoutHead, @NonNull LinearLayoutCompat llSearchPanel,
            @NonNull ProgressContent progressContent, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView rvHeadHot, @NonNull SlidingTabLayout tabLayout,
            @NonNull MediumBoldTextView tvColumnName, @NonNull SimulateViewPager viewPager) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.clContainer = clContainer;
        this.ctlTop = ctlTop;
        this.ivBack = ivBack;
        this.layoutHead = layoutHead;
        this.llSearchPanel = llSearchPanel;
        this.progressContent = progressContent;
        this.refreshLayout = refreshLayout;
        this.rvHeadHot = rvHeadHot;
        this.tabLayout = tabLayout;
        this.tvColumnName = tvColumnName;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached so that bind gets the LinearLayout root, not parent. When attachToParent
     * is true, parent must be non-null, or addView throws NullPointerException.
     */
    @NonNull
    public static FragmentMatterMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_matter_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups follow field order and stop at the first id that is absent, so a layout lacking both
     * appbar and view_pager reports only appbar.
     */
    @NonNull
    public static FragmentMatterMainBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            id = R.id.appbar;
            // findViewById returns the type inferred from the variable, so a view of another class
            // under this id throws ClassCastException here instead of being reported as missing.
            AppBarLayout appbar = rootView.findViewById(id);
            if (appbar == null) {
                break missingId;
            }

            // Ids from this module's R use snake_case here (cl_container, ctl_top, layout_head,
            // rv_head_hot, tv_column_name), except llSearchPanel, which is camelCase. A renamed id
            // in the layout must match these exact names.
            id = R.id.cl_container;
            CoordinatorLayout clContainer = rootView.findViewById(id);
            if (clContainer == null) {
                break missingId;
            }

            id = R.id.ctl_top;
            CollapsingToolbarLayout ctlTop = rootView.findViewById(id);
            if (ctlTop == null) {
                break missingId;
            }

            // These ids come from com.soltetec.kepler.R: iv_back, progress_content, refresh_layout,
            // tab_layout and view_pager. The layout must declare exactly these or binding fails.
            id = com.soltetec.kepler.R.id.iv_back;
            AppCompatImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.layout_head;
            RelativeLayout layoutHead = rootView.findViewById(id);
            if (layoutHead == null) {
                break missingId;
            }

            id = R.id.llSearchPanel;
            LinearLayoutCompat llSearchPanel = rootView.findViewById(id);
            if (llSearchPanel == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.progress_content;
            ProgressContent progressContent = rootView.findViewById(id);
            if (progressContent == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.refresh_layout;
            // Here the SmartRefreshLayout is a descendant found by id, not the root cast as in the
            // other bindings.
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv_head_hot;
            RecyclerView rvHeadHot = rootView.findViewById(id);
            if (rvHeadHot == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.tab_layout;
            SlidingTabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_column_name;
            MediumBoldTextView tvColumnName = rootView.findViewById(id);
            if (tvColumnName == null) {
                break missingId;
            }

            id = com.soltetec.kepler.R.id.view_pager;
            // The view under view_pager must be a SimulateViewPager from
            // com.example.simulatetrade.widget or a subclass of it; otherwise the cast throws
            // ClassCastException.
            SimulateViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all twelve lookups succeed.
            return new FragmentMatterMainBinding((LinearLayout) rootView, appbar, clContainer,
                    ctlTop, ivBack, layoutHead, llSearchPanel, progressContent, refreshLayout,
                    rvHeadHot, tabLayout, tvColumnName, viewPager);
        }
        // Resolves the failing id to its resource name whether it came from this module's R or
        // from kepler's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
