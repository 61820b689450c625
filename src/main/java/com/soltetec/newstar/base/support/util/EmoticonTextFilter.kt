/*
 * Replaces emoticon codes in text with ImageSpans of their drawables. Edits go through filter,
 * which sizes the pictures to the EditText's font height; other text goes through spannableFilter
 * with a given size. Both end in spanEmoticons, which skips codes that already carry a picture, so
 * repeated passes do not stack spans.
 */
package com.soltetec.newstar.base.support.util

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.EditText
import androidx.core.content.ContextCompat
import sj.keyboard.interfaces.EmoticonFilter
import java.util.regex.Pattern

/**
 * Shows emoticon codes such as "[微笑]" as their pictures, sized to the text.
 */
class EmoticonTextFilter : EmoticonFilter() {

    /**
     * Rescans the whole editable on every change; text, start and the two lengths are not used.
     */
    override fun filter(editText: EditText, text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        val editable = editText.text ?: return
        val size = EmoticonSizes.fontHeight(editText)
        spanEmoticons(editText.context, editable, size)
    }

    companion object {
        /**
         * Matches a bracketed run with no brackets inside, such as "[微笑]"; codes missing from the
         * map are skipped at the lookup.
         */
        private val CODE_PATTERN: Pattern = Pattern.compile("\\[[^\\[\\]]+]")

        /**
         * Puts pictures over the codes in spannable (whose text is content) and returns it.
         * fontSize is the picture's side in pixels.
         */
        @JvmStatic
        fun spannableFilter(context: Context, spannable: Spannable, content: CharSequence?, fontSize: Int, listener: Any?): Spannable {
            spanEmoticons(context, spannable, fontSize)
            return spannable
        }

        internal fun spanEmoticons(context: Context, spannable: Spannable, size: Int) {
            val matcher = CODE_PATTERN.matcher(spannable)
            while (matcher.find()) {
                val resId = EmoticonData.emoticonMap[matcher.group()] ?: continue
                if (spannable.getSpans(matcher.start(), matcher.end(), ImageSpan::class.java).isNotEmpty()) {
                    continue
                }
                val drawable = ContextCompat.getDrawable(context, resId) ?: continue
                // Square bounds of size pixels; a drawable with no bounds would draw nothing
                // inside the span.
                drawable.setBounds(0, 0, size, size)
                spannable.setSpan(ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private object EmoticonSizes {
        fun fontHeight(editText: EditText): Int {
            val metrics = editText.paint.fontMetricsInt
            // Bottom minus top covers the font's full line height, so the pictures match the text.
            return metrics.bottom - metrics.top
        }
    }
}
