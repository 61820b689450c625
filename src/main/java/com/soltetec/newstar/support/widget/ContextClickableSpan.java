/*
 * A ClickableSpan base that paints its text in the link colour from resources, with no underline,
 * and leaves onClick to subclasses. The stored context serves both the colour lookup and
 * getContext.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.soltetec.newstar.R;

/**
 * Clickable text in the app's link colour, without underline.
 */
public abstract class ContextClickableSpan extends ClickableSpan {

    private final Context context;

    public ContextClickableSpan(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(context, R.color.link_text_color_base));
        ds.setUnderlineText(false);
    }
}
