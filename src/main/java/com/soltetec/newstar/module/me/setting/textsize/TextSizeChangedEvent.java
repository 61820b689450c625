package com.soltetec.newstar.module.me.setting.textsize;

/**
 * Posted when the user picked another text size; carries the index of the chosen section (0, 1
 * or 2).
 */
public class TextSizeChangedEvent {

    public final int textSize;

    public TextSizeChangedEvent(int textSize) {
        this.textSize = textSize;
    }

    /**
     * The same section index, read by the screens that scale their text with it.
     */
    public int getSizeIndex() {
        return textSize;
    }
}
