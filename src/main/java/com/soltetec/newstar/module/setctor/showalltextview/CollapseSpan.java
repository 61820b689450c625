/*
 * A clickable text span that collapses the CollapseTextView it is clicked in and then tells the
 * optional listener. It draws in the brand blue without an underline, on a gray background while
 * pressed and a transparent one otherwise.
 */
package com.soltetec.newstar.module.setctor.showalltextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.soltetec.newstar.R;

public class CollapseSpan extends ClickableSpan {

    private Context context;
    private boolean pressed = false;

    protected OnCollapseListener listener;


    /**
     * The context is used only to resolve colors while drawing; the listener may be null.
     */
    public CollapseSpan(Context context, OnCollapseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        ((CollapseTextView) widget).setCollapsed(true);
        if (listener != null) {
            listener.onCollapse(widget, true);
        }
    }

    /**
     * Only stores the flag; the background changes the next time the span is drawn.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (pressed) {
            ds.bgColor = context.getResources().getColor(android.R.color.darker_gray);
        } else {
            ds.bgColor = context.getResources().getColor(android.R.color.transparent);
        }
        ds.setColor(context.getResources().getColor(R.color.common_brand_blue));
        ds.setUnderlineText(false);
    }
}
