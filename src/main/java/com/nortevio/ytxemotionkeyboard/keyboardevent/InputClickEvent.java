package com.nortevio.ytxemotionkeyboard.keyboardevent;

/**
 * Posted on the event bus when the user taps into a comment input.
 */
public class InputClickEvent {
}
