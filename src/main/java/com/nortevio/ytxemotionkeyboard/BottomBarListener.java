package com.nortevio.ytxemotionkeyboard;

/**
 * Clicks on the buttons of the comment bar's bottom row.
 */
public interface BottomBarListener {
    default void onShareClick() {
    }

    default void onGiftClick() {
    }

    default void onZanClick() {
    }

    default void onViewContainerClick() {
    }
}
