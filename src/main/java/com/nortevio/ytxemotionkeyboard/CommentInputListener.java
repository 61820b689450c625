package com.nortevio.ytxemotionkeyboard;

/**
 * What an input bar tells its screen. Every method has a default, so a screen overrides only what
 * it needs.
 */
public interface CommentInputListener {
    /**
     * Whether the user may type now (for example only when logged in); false keeps the keyboard
     * closed.
     */
    default boolean isInputEnabled() {
        return true;
    }

    default void onInputChanged(String text) {
    }

    /**
     * The input opened (keyboard or emoji panel up) or closed.
     */
    default void onKeyboardVisibilityChanged(boolean visible) {
    }

    default void onSendComment(String text) {
    }
}
