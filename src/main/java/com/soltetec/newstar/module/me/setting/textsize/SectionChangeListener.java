package com.soltetec.newstar.module.me.setting.textsize;

/**
 * Told by the text size seek bar which section the thumb settled on.
 */
public interface SectionChangeListener {

    void onSectionChanged(int sections);
}
