/*
 * Builds one chat line as a spannable: an optional fan card on a tinted, smaller background, then
 * the name and the content in their own colours. Stock tokens found in the content get click spans
 * that pass the matched text to stockClickListener.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.sina.ggt.httpprovider.data.NewLiveComment
import java.util.regex.Pattern

/**
 * 直播间聊天文字：粉丝牌、昵称、内容三段着色，内容中的股票（如 "$平安银行(SZ000001)$"）可点击。
 */
class LiveRoomChatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface StockClickListener {
        fun onStockClick(info: String)
    }

    var stockClickListener: StockClickListener? = null

    /**
     * @param name 昵称（含分隔符）
     * @param content 显示内容
     * @param contentColorRes 内容颜色资源
     * @param nameColorRes 昵称颜色资源
     */
    fun setContent(name: String?, content: String?, contentColorRes: Int, nameColorRes: Int, comment: NewLiveComment) {
        val builder = SpannableStringBuilder()
        val fanCard = comment.fanCard
        if (fanCard.isNotEmpty()) {
            val start = builder.length
            // The spaces inside the span pad the tinted card. The space appended after it
            // separates the name without a background.
            builder.append(" ").append(fanCard).append(" ")
            builder.setSpan(BackgroundColorSpan(FAN_CARD_BG), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(RelativeSizeSpan(0.8f), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(" ")
        }
        val nameStart = builder.length
        builder.append(name ?: "")
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, nameColorRes)), nameStart, builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val contentStart = builder.length
        val text = content ?: ""
        builder.append(text)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, contentColorRes)), contentStart, builder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Matching runs on the content alone, so each offset is shifted by contentStart. For
        // example, content "a$X(SZ000001)$" after five earlier characters gets a span from 6 to
        // 19.
        val matcher = STOCK_PATTERN.matcher(text)
        var found = false
        while (matcher.find()) {
            found = true
            // Captured per match, so each span reports its own token, dollar signs included.
            val matched = matcher.group()
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    stockClickListener?.onStockClick(matched)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = STOCK_COLOR
                    ds.isUnderlineText = false
                }
            }, contentStart + matcher.start(), contentStart + matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Set to null when nothing matched, so a reused view drops link handling left from an
        // earlier message.
        movementMethod = if (found) LinkMovementMethod.getInstance() else null
        setText(builder)
    }

    companion object {
        /**
         * A token is a dollar sign, text without $ or parentheses, then in parentheses two letters
         * followed by letters, digits or dots, then a closing dollar sign. "$X(S1)$" fails because
         * it lacks the second letter.
         */
        private val STOCK_PATTERN: Pattern = Pattern.compile("\\$[^$()]+\\([A-Za-z]{2}[0-9A-Za-z.]+\\)\\$")
        /**
         * This hex literal is above the Int range, so Kotlin reads it as a Long, hence toInt.
         */
        private const val STOCK_COLOR = 0xFF7DDFFF.toInt()
        private const val FAN_CARD_BG = 0x66FF6C86
    }
}
