/*
 * Picks a quote color from the sign of a value: positive values get the red resource, negative
 * ones the green, and zero gets the price-black one. The two fragment overloads resolve the color
 * through the fragment's getThemeColor, while the Context overload reads the color straight from
 * Resources.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBBaseFragment;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;

public class QuoteColorUtils {
    public static int getQuoteColor(NBLazyFragment nBLazyFragment, float value) {
        // NaN fails both comparisons and so gets the black color, as does -0.0f.
        return value > 0.0f ? nBLazyFragment.getThemeColor(R.color.common_quote_red) : value < 0.0f ? nBLazyFragment.getThemeColor(R.color.common_quote_green) : nBLazyFragment.getThemeColor(R.color.fd_module_price_black);
    }

    /**
     * Unboxes value, so a null value throws NullPointerException.
     */
    public static int getQuoteColor(NBBaseFragment nBBaseFragment, Double value) {
        return value.doubleValue() > 0.0d ? nBBaseFragment.getThemeColor(R.color.common_quote_red) : value.doubleValue() < 0.0d ? nBBaseFragment.getThemeColor(R.color.common_quote_green) : nBBaseFragment.getThemeColor(R.color.fd_module_price_black);
    }

    /**
     * Unboxes value, so a null value throws NullPointerException.
     */
    public static int getQuoteColor(Context context, Double value) {
        return value.doubleValue() > 0.0d ? context.getResources().getColor(R.color.common_quote_red) : value.doubleValue() < 0.0d ? context.getResources().getColor(R.color.common_quote_green) : context.getResources().getColor(R.color.fd_module_price_black);
    }
}
