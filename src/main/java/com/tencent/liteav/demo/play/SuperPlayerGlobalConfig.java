package com.tencent.liteav.demo.play;

/**
 * Settings shared by every player: how video fills the view and where the floating window goes.
 */
public class SuperPlayerGlobalConfig {
    /** Fill the view and crop (0), or fit the video into it (1). */
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    /** A rectangle in pixels. */
    public static final class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;

        public TXRect() {
        }

        public TXRect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public int renderMode = RENDER_MODE_ADJUST_RESOLUTION;
    public boolean enableFloatWindow = true;
    public final TXRect floatViewRect = new TXRect(0, 0, 810, 540);

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }
}
