/*
 * Pairs a tab's lookup tag with the title shown for it.
 */
package com.nortevio.support.core.ui;

public class TabInfo {
    public String tag;
    public String title;

    public TabInfo(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }
}
