package com.nortevio.ytxemotionkeyboard;

import android.widget.TextView;

/**
 * Posted on the event bus with the input bar's channel label: once when it is set up (clicked
 * false) and on each click (clicked true).
 */
public class TextViewEvent {
    public final TextView textView;
    public final boolean clicked;

    public TextViewEvent(TextView textView, boolean clicked) {
        this.textView = textView;
        this.clicked = clicked;
    }
}
