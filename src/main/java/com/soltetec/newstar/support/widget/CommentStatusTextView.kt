/*
 * Text view with two labels: with comment mode off it shows the back-to-article label and is
 * selected, and with it on it shows the comment label and is not selected, so a selector can
 * follow the mode.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CommentStatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setCommentMode(isComment: Boolean) {
        if (!isComment) {
            text = "回正文"
            isSelected = true
        } else {
            text = "评论"
            isSelected = false
        }
    }
}
