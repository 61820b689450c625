package com.nortevio.ytxemotionkeyboard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emoji keys in text as their images, sized to the text of the view that shows them.
 */
public final class EmojiTextProcessor {
    private static final Pattern EMOJI_KEY = Pattern.compile("\\[[^\\[\\]]+\\]");

    private EmojiTextProcessor() {
    }

    /**
     * The text with each known emoji key ("[微笑]") drawn as its image; other text stays as it is.
     */
    public static SpannableString processEmojiText(int mapType, Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = textView == null ? 48 : Math.round(textView.getTextSize() * 1.2f);
        Matcher matcher = EMOJI_KEY.matcher(spannable);
        while (matcher.find()) {
            int res = EmojiResources.getDrawableRes(mapType, matcher.group());
            if (res == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, res);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The same as processEmojiText.
     */
    public static SpannableString parseEmojiText(int mapType, Context context, TextView textView, String text) {
        return processEmojiText(mapType, context, textView, text);
    }
}
