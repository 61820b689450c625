package com.nortevio.ytxemotionkeyboard;

/**
 * Posted on the event bus when a stock was picked for an input: target names the input that asked
 * for it, text is what to append.
 */
public class StockSelectEvent {
    public final String target;
    public final String text;

    public StockSelectEvent(String target, String text) {
        this.target = target;
        this.text = text;
    }
}
