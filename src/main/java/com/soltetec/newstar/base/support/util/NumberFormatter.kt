package com.soltetec.newstar.base.support.util

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 数量格式化（万、亿）与正文文本的展示
 */
object NumberFormatter {

    private const val TEN_THOUSAND = 10_000.0
    private const val HUNDRED_MILLION = 100_000_000.0

    private fun scaled(value: Double, scale: Int): String =
        BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /**
     * Below ten thousand the number is shown as it is (decimals kept to two places), e.g. 980 gives
     * "980" and 2.5 gives "2.5"; 12345 gives "1.2万" and 123456789 gives "1.23亿".
     */
    @JvmStatic
    fun format(number: Number?): String {
        val value = number?.toDouble() ?: 0.0
        val abs = Math.abs(value)
        return when {
            abs >= HUNDRED_MILLION -> scaled(value / HUNDRED_MILLION, 2) + "亿"
            abs >= TEN_THOUSAND -> scaled(value / TEN_THOUSAND, 1) + "万"
            else -> scaled(value, 2)
        }
    }

    @JvmStatic
    fun formatCount(number: Number?): String = format(number)

    @JvmStatic
    fun formatCommentCount(number: Number?): String = format(number)

    @JvmStatic
    fun formatHitCount(number: Number?): String = format(number)

    @JvmStatic
    fun formatPlayCount(number: Number?): String = format(number)

    @JvmStatic
    fun formatLargeNumber(number: Number?): String = format(number)

    /**
     * Shows prefix followed by content. Rich content (official authors, posts) is read as HTML so
     * its links can be clicked; plain content is shown as typed.
     */
    @JvmStatic
    @JvmOverloads
    fun setContentText(context: Context?, rich: Boolean, textView: TextView?, content: String?, prefix: String? = "") {
        if (textView == null) {
            return
        }
        val text = (prefix ?: "") + (content ?: "")
        if (rich) {
            textView.text = Html.fromHtml(text.replace("\n", "<br>"))
            textView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textView.text = text
        }
    }

    @JvmStatic
    @JvmOverloads
    fun setContent(context: Context?, rich: Boolean, textView: TextView?, content: String?, prefix: String? = "") =
        setContentText(context, rich, textView, content, prefix)

    @JvmStatic
    @JvmOverloads
    fun setRichText(context: Context?, rich: Boolean, textView: TextView?, content: String?, prefix: String? = "") =
        setContentText(context, rich, textView, content, prefix)

    @JvmStatic
    @JvmOverloads
    fun setRichParentText(context: Context?, rich: Boolean, textView: TextView?, content: String?, prefix: String? = "") =
        setContentText(context, rich, textView, content, prefix)

    @JvmStatic
    @JvmOverloads
    fun showText(context: Context?, rich: Boolean, textView: TextView?, content: String?, prefix: String? = "") =
        setContentText(context, rich, textView, content, prefix)

    @JvmStatic
    @JvmOverloads
    fun bindExpandableText(context: Context?, rich: Boolean, textView: TextView?, content: String?, prefix: String? = "") =
        setContentText(context, rich, textView, content, prefix)

    /**
     * Names of the supporters followed by their total, e.g. "张三、李四 等12人觉得很赞". When the
     * names do not fit on one line they are cut with an ellipsis before the total.
     */
    @JvmStatic
    fun setSupportersText(supports: List<*>?, context: Context?, textView: TextView?, names: String?, count: Int) {
        if (textView == null) {
            return
        }
        val suffix = " 等${count}人觉得很赞"
        var shown = names ?: ""
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        if (width > 0) {
            val paint = textView.paint
            while (shown.isNotEmpty() && paint.measureText(shown + suffix) > width) {
                shown = shown.substring(0, shown.length - 1)
            }
            if (shown.length < (names ?: "").length) {
                shown = shown.dropLast(1) + "…"
            }
        }
        textView.text = shown + suffix
    }
}
