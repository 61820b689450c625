package com.soltetec.newstar.support.window;

/**
 * Where the floating bar lives: in a system window (SERVICE) or inside the current activity
 * (ACTIVITY).
 */
public final class FloatMode {
    public static final int SERVICE = 0;
    public static final int ACTIVITY = 1;

    private FloatMode() {
    }
}
