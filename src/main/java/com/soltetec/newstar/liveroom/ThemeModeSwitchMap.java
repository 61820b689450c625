package com.soltetec.newstar.liveroom;

import com.soltetec.newstar.base.theme.ThemeConfig;

import f.l_2;

@l_2
public final class ThemeModeSwitchMap {
    public static final int[] $SwitchMap$com$rjhy$newstar$base$theme$ThemeConfig$ThemeMode = new int[ThemeConfig.ThemeMode.values().length];

    static {
        // Only DARK maps to 1; every other mode stays 0 and falls to the default branch.
        $SwitchMap$com$rjhy$newstar$base$theme$ThemeConfig$ThemeMode[ThemeConfig.ThemeMode.DARK.ordinal()] = 1;
    }
}
