package com.tencent.liteav.demo.play;

/**
 * How the player is shown: inside its layout, in full screen, or in a floating window.
 */
public enum PlayMode {
    WINDOW,
    FULLSCREEN,
    FLOAT
}
