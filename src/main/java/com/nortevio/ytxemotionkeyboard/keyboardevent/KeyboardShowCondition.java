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

    /**
     * For a screen bound with KeyboardEventHelper.bind: the soft keyboard opened (true) or closed
     * (false), so its inputs keep or lose the focus.
     */
    default void onFocusChanged(boolean hasFocus) {
    }
}
