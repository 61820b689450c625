package com.nortevio.ytxemotionkeyboard;

/**
 * What an input bar tells its screen. Each bar reports under the names its screens use: the
 * comment bar (EmotionTextInputCommentsFragment) asks checkLogin and reports cacheInput,
 * onVisibilityChanged and onAskQuestion; the live room bar (EmotionTextInputLiveRoomFragment) asks
 * isInputEnabled and reports onInputChanged, onKeyboardVisibilityChanged and onSendComment;
 * the post editor's bar (EmotionPostFragment) asks canInput and reports onInputChanged,
 * onKeyboardVisibilityChanged and onSubmit. Every method has a default, so a screen overrides only
 * what it needs.
 */
public interface CommentInputListener {
    /**
     * Whether the user may type now in the live room bar (for example only when logged in); false
     * keeps the keyboard closed.
     */
    default boolean isInputEnabled() {
        return true;
    }

    /**
     * Whether the user may type now in the comment bar; a screen may start the login here and
     * answer false.
     */
    default boolean checkLogin() {
        return true;
    }

    /**
     * Whether the post editor's bar may open the keyboard or the emoji panel.
     */
    default boolean canInput() {
        return true;
    }

    /**
     * The comment bar's text changed; the screen may keep it as a draft.
     */
    default void cacheInput(String text) {
    }

    /**
     * The live room bar's text changed, or the post editor's bar changed the bound field's text.
     */
    default void onInputChanged(String text) {
    }

    /**
     * The comment bar opened (keyboard or emoji panel up) or closed.
     */
    default void onVisibilityChanged(boolean visible) {
    }

    /**
     * The live room bar or the post editor's emoji panel opened or closed.
     */
    default void onKeyboardVisibilityChanged(boolean visible) {
    }

    /**
     * The comment bar sends its text.
     */
    default void onAskQuestion(String text) {
    }

    /**
     * The live room bar sends its text.
     */
    default void onSendComment(String text) {
    }

    /**
     * The post editor's bound field was submitted from the soft keyboard.
     */
    default void onSubmit(String text) {
    }
}
