/*
 * Lookup of drawables, mipmaps and colors by resource id, implemented by both base fragments.
 */
package com.soltetec.newstar.base.theme;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

public interface ThemeProvider {
    Drawable getThemeDrawable(int resId);

    Drawable getThemeMipmap(int resId);

    @ColorInt
    int getThemeColor(int resId);
}
