package com.nortevio.appframework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.mvp.framework.presenter.Presenter;

/**
 * Base fragment of the app's screens. It creates the screen's presenter through createPresenter
 * and passes its lifecycle on to it, and inflates getLayoutResource as its view. A TitleBar in
 * its layout (id title_bar) is kept as titleBar.
 */
public class BaseFragment<T> extends Fragment implements BackPressHelper.BackHandleListener {

    protected T presenter;
    /**
     * The TitleBar of this fragment's layout (id title_bar), once the view is created; null when
     * the layout has none.
     */
    protected TitleBar titleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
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
     * The layout inflated as this fragment's view; 0 leaves onCreateView to the subclass.
     */
    @LayoutRes
    protected int getLayoutResource() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayoutResource();
        if (layout != 0) {
            return inflater.inflate(layout, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View bar = view.findViewById(R.id.title_bar);
        titleBar = bar instanceof TitleBar ? (TitleBar) bar : null;
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof Presenter) {
            ((Presenter) presenter).onDestroy();
        }
    }

    /**
     * Return true when the back press was handled here.
     */
    @Override
    public boolean onHandleBack() {
        return false;
    }

    /**
     * Colours the status bar of the hosting activity. Does nothing while detached.
     */
    public void setStatusBarColor(@ColorInt int color) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
