/*
 * Binds activity_my_focus_list, a LinearLayout root holding a SlidingTabLayout, a ViewPager and a
 * TitleBar, either by inflating it or by looking the views up in a root that already exists. bind
 * checks the three views in order and throws on the first one not found, so callers get either a
 * complete binding or an exception.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.nortevio.appframework.widget.TitleBar;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;

public final class MyFocusListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final SlidingTabLayout tabLayout;

    public final TitleBar titleBar;

    public final ViewPager viewPager;

    private MyFocusListBinding(LinearLayout rootView, SlidingTabLayout tabLayout,
            ViewPager viewPager, TitleBar titleBar) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.titleBar = titleBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with no parent and no attach, so the root gets no parent-derived
     * layout params.
     */
    public static MyFocusListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyFocusListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is handed to the inflater even when not attaching, so the root's layout
        // params are built for that parent. Attaching is then done by hand, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_my_focus_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MyFocusListBinding bind(View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.myFollowTab;
            SlidingTabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.myFollowViewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            // The title bar id comes from com.soltetec.kepler.R, not from this module's R.
            id = com.soltetec.kepler.R.id.title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; otherwise this cast throws
            // ClassCastException, but only after all three lookups have passed.
            return new MyFocusListBinding((LinearLayout) rootView, tabLayout, viewPager, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
