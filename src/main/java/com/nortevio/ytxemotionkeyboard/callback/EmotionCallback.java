/*
 * Callback for a comment input that also lets the caller show, hide, toggle or dismiss the emoji
 * keyboard.
 */
package com.nortevio.ytxemotionkeyboard.callback;

import com.nortevio.ytxemotionkeyboard.CommentInputListener;

public interface EmotionCallback extends CommentInputListener {
    /**
     * 隐藏或者显示表情键盘
     * @param switchFlag
     */
    void setEmotionVisible(boolean switchFlag);

    void toggle();

    void dismiss();
}
