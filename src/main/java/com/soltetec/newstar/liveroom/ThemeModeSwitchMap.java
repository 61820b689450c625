/*
 * Maps each Theme.ThemeMode ordinal to a switch case: DARK gets 1 and every other mode 0.
 */
package com.soltetec.newstar.liveroom;

import com.soltetec.newstar.base.theme.Theme;

import kotlin.Metadata;

@Metadata
public final class ThemeModeSwitchMap {
    public static final int[] CASE_BY_THEME_MODE = new int[Theme.ThemeMode.values().length];

    static {
        CASE_BY_THEME_MODE[Theme.ThemeMode.DARK.ordinal()] = 1;
    }
}
