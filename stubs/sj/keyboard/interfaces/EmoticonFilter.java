// Stand-in for XhsEmoticonsKeyboard (sj.keyboard), written from this project's callers.
package sj.keyboard.interfaces;

import android.widget.EditText;

/** Runs on every text change of an EmoticonsEditText, e.g. to turn emoticon codes into images. */
public abstract class EmoticonFilter {
    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
