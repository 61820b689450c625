// Stand-in for the emoji part of XhsEmoticonsKeyboard (com.sj.emoji), written from this project's callers.
package com.sj.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * The real module swaps emoji characters for its bundled emoji images. This stand-in bundles no
 * images, so the text keeps its emoji characters, which the system font draws.
 */
public class EmojiDisplay {

    public static Spannable spannableFilter(Context context, Spannable spannable, int fontSize) {
        return spannable;
    }
}
