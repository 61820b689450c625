/*
 * Builds a SpannableString from the given text. It puts a clickable span on every stock pattern
 * match and, unless noCheckHttp is set, on every web address. Stock spans are drawn in STOCK_COLOR
 * without underline. Taps go to whichever listener is set at tap time and do nothing when it is
 * null.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import java.util.regex.Pattern

/**
 * Text view that turns stock patterns such as "$平安银行(SZ000001)$" into links; a tap reports the
 * whole matched text to the stock click listener.
 */
open class PatternTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnStockClickListener {
        fun onStockClick(s: String?)
    }

    fun interface OnHttpClickListener {
        fun onHttpClick(url: String)
    }

    private var stockClickListener: OnStockClickListener? = null
    private var httpClickListener: OnHttpClickListener? = null

    /** When set, "@name" mentions are left as plain text. */
    var noCheckAttention = false

    /** When set, web addresses are left as plain text instead of links. */
    var noCheckHttp = false

    fun setHttpClickListener(listener: OnHttpClickListener?) {
        httpClickListener = listener
    }

    fun setStockClickListener(listener: OnStockClickListener?) {
        stockClickListener = listener
    }

    fun setContentText(content: String?) {
        // Null is shown as empty text.
        val text = content ?: ""
        val spannable = SpannableString(text)
        val matcher = STOCK_PATTERN.matcher(text)
        var found = false
        // Each match captures its own text, so every span reports the pattern it covers, dollar
        // signs included.
        while (matcher.find()) {
            found = true
            val matched = matcher.group()
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    stockClickListener?.onStockClick(matched)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = STOCK_COLOR
                    ds.isUnderlineText = false
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!noCheckHttp) {
            val http = HTTP_PATTERN.matcher(text)
            while (http.find()) {
                found = true
                val url = http.group()
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        httpClickListener?.onHttpClick(url)
                    }
                }, http.start(), http.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // LinkMovementMethod is needed for the spans to receive taps; once set, it stays for later
        // texts without links.
        if (found) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        setText(spannable)
    }

    /**
     * unit is a TypedValue unit, e.g. 2 for sp.
     */
    fun setContentTextSize(unit: Int, size: Int) {
        setTextSize(unit, size.toFloat())
    }

    companion object {
        /**
         * Matches a dollar sign, a name without $ or parentheses, a code in parentheses starting
         * with two letters, and a closing dollar sign: $X(SH600000)$ matches, $X(600000)$ does
         * not.
         */
        private val STOCK_PATTERN: Pattern = Pattern.compile("\\$[^$()]+\\([A-Za-z]{2}[0-9A-Za-z.]+\\)\\$")
        /**
         * Runs to the next whitespace, so trailing punctuation joined to an address becomes part
         * of the link.
         */
        private val HTTP_PATTERN: Pattern = Pattern.compile("https?://[^\\s]+")
        private val STOCK_COLOR = Color.parseColor("#3D7DFF")
    }
}
