package com.nortevio.ytxemotionkeyboard;

/**
 * Whether links opened from the comment bar are allowed to jump to their pages; set when the
 * comment bar is built.
 */
public final class BannerJumper {
    public static Boolean flag = Boolean.FALSE;

    private BannerJumper() {
    }
}
