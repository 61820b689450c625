/*
 * Base fragment for DisposablePresenter subclasses that adds status bar coloring, screen-view
 * tracking and resource lookups for ThemeProvider. When the host is a CommonBaseActivity with its
 * toolbar enabled, onViewCreated may apply the title-bar color to the status bar and
 * onGetLayoutInflater returns the activity's inflater. With any other host, both fall back to
 * default behavior. Each onStart reports a screen view unless a subclass returns null from
 * buildTrackViewScreen. The resolve methods return null or 0 when the fragment has no context.
 */
package com.soltetec.newstar.base.provider.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nortevio.appframework.BaseFragment;
import com.soltetec.newstar.base.R;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public abstract class NBBaseFragment<T extends DisposablePresenter> extends BaseFragment<T> implements ThemeProvider{
    /**
     * 状态栏颜色，默认与标题栏一致
     */
    protected @ColorInt
    int getTitleBarColor() {
        // Subclasses override this to choose another color; with no context it resolves to 0.
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    /**
     * 设置状态栏字体颜色 深色或者浅色
     * true 深色
     * false 浅色
     */
    protected final void setStatusBarTextColor(boolean isDark) {
        // isDark takes effect only on API 23 and later; older releases get a fixed gray status bar
        // color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            StatusBarUtils.setStatusBarTextDark(isDark, getActivity());
        } else {
            setStatusBarColor(getResources().getColor(R.color.color_gray_statusbar));
        }
    }



    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 会影响具体fragment中的setStatusBarColor
        if (isSkinThemeEnable() && isStatusBarColorEnabled()) {
            // Runs only for a top-level, attached fragment whose CommonBaseActivity host has the
            // toolbar enabled and swipe disabled; nested fragments never change the status bar
            // here.
            setStatusBarColor(getTitleBarColor());
        }
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fires on every start, so returning to the fragment reports another screen view.
        trackViewScreen();
    }

    /**
     * 子类可以通过重载该方法实现对应功能.
     *
     * @return SensorsDataBuilder，为null时不上报
     */
    @Nullable
    protected SensorsDataHelper.SensorsDataBuilder buildTrackViewScreen() {
        return new SensorsDataHelper.SensorsDataBuilder("$AppViewScreen");
    }


    protected final void trackViewScreen() {
        SensorsDataHelper.SensorsDataBuilder viewScreen = buildTrackViewScreen();
        if (viewScreen != null) {
            viewScreen.track();
        }
    }

    protected final boolean isSkinThemeEnable() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof CommonBaseActivity) {
            return ((CommonBaseActivity) fragmentActivity).isToolbarEnabled();
        }
        return false;
    }

    protected boolean isStatusBarColorEnabled() {
        // Overridable; the default rejects child fragments, detached fragments and hosts with
        // swipe enabled.
        return getParentFragment() == null && !isDetached()
                && getActivity() != null && getActivity() instanceof CommonBaseActivity
                && !((CommonBaseActivity) getActivity()).isSwipeEnabled();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        if (isSkinThemeEnable()) {
            // getActivity is non-null here because isSkinThemeEnable returned true only for a
            // CommonBaseActivity host.
            return getActivity().getLayoutInflater();
        }
        return super.onGetLayoutInflater(savedInstanceState);
    }

    @Override
    public Drawable getThemeDrawable(int resId) {
        return resolveThemeDrawable(getContext(), resId);
    }

    public Drawable resolveThemeDrawable(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDrawable(resId);
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return resolveThemeMipmap(getContext(), resId);
    }

    public Drawable resolveThemeMipmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDrawable(resId);
    }

    @Override
    public int getThemeColor(int resId) {
        return resolveThemeColor(getContext(), resId);
    }

    @ColorInt
    public int resolveThemeColor(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getColor(resId);
    }
}
