/*
 * Turns layout passes of an activity's content view into keyboard open and close calls. The three
 * public entry points differ only in which listener method gets the result; each wraps it in a
 * Callback and hands it to observe, which installs one global layout listener per call. Each
 * listener keeps its own last state, starting as closed, so its first report is always an opening.
 */
package com.nortevio.ytxemotionkeyboard.keyboardevent;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nortevio.ytxemotionkeyboard.widget.InterceptLinearLayout;

/**
 * Watches an activity's soft keyboard: when the window's visible height shrinks by more than
 * 100dp the keyboard counts as open. Only changes are reported. The watch ends when the activity
 * is destroyed.
 */
public final class KeyboardEventHelper {
    private static final int THRESHOLD_DP = 100;

    private KeyboardEventHelper() {
    }

    /**
     * Bridges the public entry points to observe, so the measuring code exists only once.
     */
    private interface Callback {
        void onChanged(boolean visible);
    }

    /**
     * Reports to the listener's onVisibilityChanged.
     */
    public static void register(Activity activity, final InterceptLinearLayout.OnInterceptListener listener) {
        observe(activity, new Callback() {
            @Override
            public void onChanged(boolean visible) {
                listener.onVisibilityChanged(visible);
            }
        });
    }

    /**
     * Reports to the condition's onFocusChanged.
     */
    public static void bind(Activity activity, final KeyboardShowCondition condition) {
        observe(activity, new Callback() {
            @Override
            public void onChanged(boolean visible) {
                condition.onFocusChanged(visible);
            }
        });
    }

    /**
     * Reports to the condition's onKeyboardVisibilityChanged, whereas bind uses onFocusChanged.
     */
    public static void observeKeyboard(Activity activity, final KeyboardShowCondition condition) {
        observe(activity, new Callback() {
            @Override
            public void onChanged(boolean visible) {
                condition.onKeyboardVisibilityChanged(visible);
            }
        });
    }

    private static void observe(final Activity activity, final Callback callback) {
        // A null activity or callback, or no content view yet, installs nothing and reports
        // nothing.
        if (activity == null || callback == null) {
            return;
        }
        final View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // The threshold in pixels for this screen; at density 3.0, 100dp becomes 300px.
        final int threshold = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THRESHOLD_DP,
                activity.getResources().getDisplayMetrics()));
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect frame = new Rect();
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(frame);
                // Height outside the visible frame, which covers the keyboard and also the status
                // bar: a 2400px root with a 1500px frame gives 900px, above 300px, so the keyboard
                // counts as open.
                int hidden = root.getRootView().getHeight() - frame.height();
                boolean visible = hidden > threshold;
                if (visible != lastVisible) {
                    lastVisible = visible;
                    callback.onChanged(visible);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Only an activity that is a LifecycleOwner gets the listener removed; for any other the
        // listener stays for as long as the view tree lives.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }
}
