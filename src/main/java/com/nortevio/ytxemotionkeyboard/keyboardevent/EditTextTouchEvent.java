package com.nortevio.ytxemotionkeyboard.keyboardevent;

/**
 * Posted on the event bus when the input field of a comment bar is touched.
 */
public class EditTextTouchEvent {
}
