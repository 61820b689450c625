package com.nortevio.appframework;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * Base activity of the app's screens. It creates the screen's presenter through createPresenter
 * and passes its lifecycle on to it, routes the back key through BackPressHelper, and shows
 * fragments in the fragment_container of its layout. A screen whose showsTitleBar is true gets a
 * TitleBar above its content (or the one its layout holds as title_bar), as titleBar.
 */
public class BaseActivity<T> extends AppCompatActivity implements BackPressHelper.BackHandleListener {

    protected T presenter;
    /**
     * The same presenter, under the name some screens read it by.
     */
    protected T mPresenter;
    protected TitleBar titleBar;
    /**
     * The name a screen gives itself for page tracking; null when it sets none.
     */
    protected String pageName;
    private BackPressHelper backPressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backPressHelper = new BackPressHelper(this);
        presenter = createPresenter();
        mPresenter = presenter;
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onCreate(savedInstanceState);
        }
    }

    /**
     * The screen's presenter, or null for a screen without one.
     */
    protected T createPresenter() {
        return null;
    }

    /**
     * Whether the screen has a title bar; by default as isTitleBarEnabled says.
     */
    protected boolean showsTitleBar() {
        return isTitleBarEnabled();
    }

    protected boolean isTitleBarEnabled() {
        return false;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        if (showsTitleBar()) {
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        } else {
            super.setContentView(layoutResID);
            bindTitleBar();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(withTitleBar(view));
        bindTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(withTitleBar(view), params);
        bindTitleBar();
    }

    /**
     * The content with a title bar on top, when the screen shows one and its layout has none.
     */
    private View withTitleBar(View content) {
        if (!showsTitleBar() || content.findViewById(R.id.title_bar) instanceof TitleBar) {
            return content;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar bar = new TitleBar(this);
        bar.setId(R.id.title_bar);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void bindTitleBar() {
        View bar = findViewById(R.id.title_bar);
        titleBar = bar instanceof TitleBar ? (TitleBar) bar : null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application application = getApplication();
        if (application instanceof CurrentActivityAware) {
            ((CurrentActivityAware) application).setCurrentActivity(this);
        }
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application application = getApplication();
        if (application instanceof CurrentActivityAware) {
            ((CurrentActivityAware) application).clearCurrentActivity(this);
        }
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        backPressHelper.onBackPressed();
    }

    /**
     * Return true when the back press was handled here; false finishes the activity.
     */
    @Override
    public boolean onHandleBack() {
        return false;
    }

    public void setStatusBarColor(@ColorInt int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Hook for screens that show a loading state.
     */
    public void hideLoading() {
    }

    protected void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds the fragment to fragment_container, on top of what is there.
     */
    protected void addFragment(Fragment fragment) {
        addFragment(fragment, null, false);
    }

    protected void addFragment(Fragment fragment, String tag) {
        addFragment(fragment, tag, false);
    }

    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        addFragment(fragment, null, addToBackStack);
    }

    private void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment in fragment_container in place of the one there.
     */
    protected void showFragment(Fragment fragment) {
        FragmentHelper.showFragment(getSupportFragmentManager(), fragment, false);
    }

    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentHelper.showFragment(getSupportFragmentManager(), fragment, addToBackStack);
    }

    protected void showTaggedFragment(Fragment fragment, String tag) {
        FragmentHelper.showFragmentWithTag(getSupportFragmentManager(), fragment, tag, false);
    }

    protected void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentHelper.showFragment(getSupportFragmentManager(), fragment, addToBackStack);
    }
}
