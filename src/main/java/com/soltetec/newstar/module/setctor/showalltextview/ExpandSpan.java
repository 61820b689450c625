/*
 * Looks the same as CollapseSpan, but a click expands the CollapseTextView and reports false to
 * the listener.
 */
package com.soltetec.newstar.module.setctor.showalltextview;

import android.content.Context;
import android.view.View;

public class ExpandSpan extends CollapseSpan {
    public ExpandSpan(Context context, OnCollapseListener listener) {
        super(context, listener);
    }

    @Override
    public void onClick(View widget) {
        ((CollapseTextView) widget).setCollapsed(false);
        if (listener != null) {
            listener.onCollapse(widget, false);
        }
    }
}
