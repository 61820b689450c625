/*
 * Base for the keyboard fragments. A reflective factory builds a subclass and attaches its
 * arguments; once the view exists, the arguments are cached and the subclass's initViews runs.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class EmojiBaseFragment extends Fragment {
    protected Bundle arguments;


    /**
     * The class needs an accessible no-argument constructor. The cast to T is unchecked, so the
     * caller's expected type must match fragmentClz.
     */
    public static <T extends Fragment> T createFragment(Class fragmentClz, Bundle args) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) fragmentClz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return (T) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached before initViews so that subclasses can read the arguments inside it.
        arguments = getArguments();
        initViews(view);
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected abstract void initViews(View view);
}
