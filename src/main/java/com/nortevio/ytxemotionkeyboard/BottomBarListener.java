package com.nortevio.ytxemotionkeyboard;

/**
 * Clicks on the buttons of the comment bar's bottom row.
 */
public interface BottomBarListener {
    /**
     * The share button.
     */
    void onShareRequested();

    /**
     * The gift button.
     */
    void onGiftTabRequested();

    /**
     * The like (zan) button.
     */
    void onZanRequested();

    /**
     * The clock-in button (ll_view_container).
     */
    void onCheckInRequested();
}
