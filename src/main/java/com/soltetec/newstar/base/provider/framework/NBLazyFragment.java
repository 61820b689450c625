/*
 * Lazy-loading base fragment that adds RxJava 1 subscription bookkeeping, screen and click
 * tracking, status bar text color and context-based resource lookups. Subscriptions passed to
 * addSubscription are held in one CompositeSubscription, which onDestroy unsubscribes, so work
 * tied to the fragment stops with it. Each resource helper has an overload taking an explicit
 * Context. The no-context forms pass getContext() and return null or 0 when the fragment is not
 * attached. Unlike NBBaseFragment, onViewCreated applies no status bar color here.
 */
package com.soltetec.newstar.base.provider.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nortevio.appframework.LazyFragment;
import com.nortevio.appframework.Presenter;
import com.nortevio.logutil.Logger;
import com.soltetec.newstar.base.R;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.sina.ggt.sensorsdata.SensorsDataHelper.SensorsDataBuilder;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class NBLazyFragment<T extends Presenter> extends LazyFragment<T> implements ThemeProvider {

    /**
     * Once onDestroy has unsubscribed it, the composite unsubscribes anything added later at once
     * instead of holding it.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * 子类可以通过重载该方法实现对应功能.
     *
     * @return SensorsDataBuilder，为null时不上报
     */
    @Nullable
    protected SensorsDataBuilder buildTrackViewScreen() {
        // Default screen-view event; subclasses override this to add properties or return null to
        // skip reporting.
        return new SensorsDataBuilder("$AppViewScreen");
    }

    protected final void trackViewScreen() {
        SensorsDataBuilder viewScreen = buildTrackViewScreen();
        if (viewScreen != null) {
            viewScreen.track();
        }
    }

    protected void trackClickEvent(String eventName, String... params) {
        try {
            SensorsDataBuilder sensorsDataElement = new SensorsDataBuilder("NativeAppClick").withElementContent(eventName);

            // params are read as key, value pairs. Example: ("a", "1", "b", "2") gives i = 2 and
            // two withParam calls; with three params i is 1 and the trailing key is ignored.
            int i = params.length / 2;
            int j = 0;

            while(i > 0) {
                sensorsDataElement.withParam(params[j++], params[j++]);
                --i;
            }

            sensorsDataElement.track();
        } catch (Exception e) {
            Logger.error("SA.", "trackClickEvent: eventName = " + eventName + " params wrong!!");
        }
    }

    /**
     * 设置状态栏颜色
     */
    @ColorInt
    protected int onStatusBarColor() {
        // Overridable status bar color; it defaults to the title-bar color, or 0 without a
        // context.
        return getThemeColor(R.color.ggt_bg_title_bar);
    }

    /**
     * 设置状态栏字体颜色
     */
    protected final void setStatusBarTextColor(boolean isDark) {
        // isDark applies only on API 23 and later; older releases get a fixed gray status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarTextDark(isDark, getActivity());
        } else {
            setStatusBarColor(getResources().getColor(R.color.color_gray_statusbar));
        }
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        if (isSkinThemeEnable()) {
            // Taken when the host is a CommonBaseActivity with the toolbar enabled, so views
            // inflate through the activity's own inflater.
            return getActivity().getLayoutInflater();
        }
        return super.onGetLayoutInflater(savedInstanceState);
    }

    protected final boolean isSkinThemeEnable() {
        boolean enable = false;
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            if (fragmentActivity instanceof CommonBaseActivity) {
                enable = ((CommonBaseActivity) fragmentActivity).isToolbarEnabled();
            }
        }

        return enable;
    }

    @Override
    public Drawable getThemeDrawable(int resId) {
        return getThemeDrawable(getContext(), resId);
    }

    public Drawable getThemeDrawable(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDrawable(resId);
    }

    @Override
    public Drawable getThemeMipmap(int resId) {
        return getThemeMipmap(getContext(), resId);
    }


    public Drawable getThemeMipmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return context.getResources().getDrawable(resId);
    }

    public ColorStateList getThemeColorStateList(int resId) {
        return getThemeColorStateList(getContext(), resId);
    }

    public ColorStateList getThemeColorStateList(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return context.getResources().getColorStateList(resId);
    }

    public ColorStateList getThemeColorStateList(int resId, boolean isResourceEnable) {
        return getThemeColorStateList(getContext(), resId, isResourceEnable);
    }

    public ColorStateList getThemeColorStateList(Context context, int resId, boolean isResourceEnable) {
        if (context == null) {
            return null;
        }
        return context.getResources().getColorStateList(resId);
    }

    @Override
    public int getThemeColor(int resId) {
        return getThemeColor(getContext(),resId);
    }

    @ColorInt
    public int getThemeColor(Context context, int resId) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getColor(resId);
    }

    public String getThemeString(int resId, Object... params) {
        return getThemeString(getContext(), resId, params);
    }

    public String getThemeString(Context context, int resId, Object... params) {
        if (context == null) {
            return null;
        }
        // params are format arguments applied to the string resource, as with Resources.getString.
        return context.getResources().getString(resId, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isUnsubscribed check makes a second onDestroy call do nothing to the composite.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    public void removeSubscription(Subscription subscription) {
        if (subscription != null) {
            // CompositeSubscription.remove also unsubscribes the removed subscription rather than
            // just forgetting it; null is ignored.
            compositeSubscription.remove(subscription);
        }
    }

    public void removeAllSubscription() {
        // clear unsubscribes and drops every member but leaves the composite usable, unlike
        // onDestroy.
        compositeSubscription.clear();
    }

    public String getPageTitle() {
        // Null by default; subclasses that need a title override this.
        return null;
    }

    protected boolean isThemeResourceEnable() {
        // Overridable flag, true by default.
        return true;
    }

}
