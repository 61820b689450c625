/*
 * Builds a SpannableString from a string resource in which the text from character index 39 to its
 * end is clickable, and hands each click on that range to the caller's FootClickListener.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.ContextClickableSpan;

public class ClickSpanHelper {
    public static SpannableString buildFootSpan(Context context, final FootClickListener listener) {
        String text = context.getString(R.string.text_gg_tab_foot_view);
        int spanIndex = text.length();
        SpannableString footSpan = new SpannableString(text);
        // The resource text must be at least 39 characters long or setSpan throws. The anonymous
        // span holds the listener and calls it on every click, so the listener must not be null by
        // then.
        footSpan.setSpan(new ContextClickableSpan(context) {
            @Override
            public void onClick(View widget) {
                listener.onFootClick();
            }
        }, 39, spanIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return footSpan;
    }

    public interface FootClickListener {
        void onFootClick();
    }
}
