// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), written from this project's callers.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/** Easing curves for chart animations. */
public class Easing {

    public enum EasingOption {
        Linear,
        EaseInQuad,
        EaseOutQuad,
        EaseInOutQuad
    }

    /** The interpolator that follows the given curve. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        // Null gives a linear curve here; the library's switch on a null option throws a
        // NullPointerException.
        if (easing == null) {
            return new LinearInterpolator();
        }
        switch (easing) {
            case EaseInQuad:
                return new AccelerateInterpolator();
            case EaseOutQuad:
                return new DecelerateInterpolator();
            case EaseInOutQuad:
                return new AccelerateDecelerateInterpolator();
            case Linear:
            default:
                return new LinearInterpolator();
        }
    }
}
