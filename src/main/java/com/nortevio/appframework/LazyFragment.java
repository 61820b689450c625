package com.nortevio.appframework;

import androidx.fragment.app.Fragment;

import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * A fragment that tells when the user starts and stops seeing it: in a pager only the current
 * page is visible, and a hidden fragment or one inside a page that is not visible is not either.
 * The first time it becomes visible onFirstUserVisible runs before onUserVisible, so work can wait
 * until the page is really shown.
 */
public class LazyFragment<T> extends BaseFragment<T> {

    private boolean resumed;
    private boolean visibleToUser;
    private boolean firstVisible = true;
    private boolean firstInvisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkUserVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkUserVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkUserVisibility();
    }

    @Override
    public void onPause() {
        resumed = false;
        checkUserVisibility();
        super.onPause();
    }

    private boolean isParentVisibleToUser() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof LazyFragment) {
            return ((LazyFragment) parent).visibleToUser;
        }
        return parent.getUserVisibleHint() && !parent.isHidden() && parent.isResumed();
    }

    private void checkUserVisibility() {
        boolean visible = resumed && getView() != null && getUserVisibleHint() && !isHidden()
                && isParentVisibleToUser();
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                onFirstUserVisible();
            }
            onUserVisible();
        } else {
            if (firstInvisible) {
                firstInvisible = false;
                onFirstUserInvisible();
            }
            onUserInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof LazyFragment) {
                    ((LazyFragment) child).checkUserVisibility();
                }
            }
        }
    }

    /**
     * The first time the user sees this fragment; onUserVisible follows.
     */
    protected void onFirstUserVisible() {
    }

    /**
     * Each time the user starts seeing this fragment.
     */
    protected void onUserVisible() {
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onUserVisible();
        }
    }

    /**
     * The first time the fragment leaves the user's sight; onUserInvisible follows.
     */
    protected void onFirstUserInvisible() {
    }

    /**
     * Each time the user stops seeing this fragment.
     */
    protected void onUserInvisible() {
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onUserInvisible();
        }
    }
}
