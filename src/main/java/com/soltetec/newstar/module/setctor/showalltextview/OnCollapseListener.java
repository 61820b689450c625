package com.soltetec.newstar.module.setctor.showalltextview;

import android.view.View;

/**
 * Click on the expand or collapse span of a text; isExpand is false when the text was expanded
 * and true when it was collapsed.
 */
public interface OnCollapseListener {
    void onCollapse(View view, boolean isExpand);
}
