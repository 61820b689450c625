package com.nortevio.ytxemotionkeyboard;

/**
 * Posted on the event bus when the comments are shown (visible) or hidden.
 */
public class CommentVisibilityEvent {
    public final boolean visible;

    public CommentVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
