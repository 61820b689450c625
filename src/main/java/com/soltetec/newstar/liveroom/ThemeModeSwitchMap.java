package com.soltetec.newstar.liveroom;

import com.soltetec.newstar.base.theme.Theme;

import kotlin.Metadata;

@Metadata
public final class ThemeModeSwitchMap {
    public static final int[] $SwitchMap$com$rjhy$newstar$base$theme$ThemeConfig$ThemeMode = new int[Theme.ThemeMode.values().length];

    static {
        // Only DARK maps to 1; every other mode stays 0 and falls to the default branch.
        $SwitchMap$com$rjhy$newstar$base$theme$ThemeConfig$ThemeMode[Theme.ThemeMode.DARK.ordinal()] = 1;
    }
}
