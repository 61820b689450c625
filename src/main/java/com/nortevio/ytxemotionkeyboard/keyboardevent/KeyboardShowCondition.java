package com.nortevio.ytxemotionkeyboard.keyboardevent;

/**
 * A screen's say on the soft keyboard: whether it may open, and news of it opening or closing.
 */
public interface KeyboardShowCondition {
    default boolean isInputEnabled() {
        return true;
    }

    default void onKeyboardVisibilityChanged(boolean isVisible) {
    }
}
