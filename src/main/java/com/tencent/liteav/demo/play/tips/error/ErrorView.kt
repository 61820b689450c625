/*
 * Error overlay for the player: it inflates a message text and a retry view into itself, and
 * forwards retry clicks to the onRetryClickListener inherited from BaseErrorView. updateTips shows
 * the given message, or a fallback when the message is null. Every constructor calls init once, so
 * both views exist before updateTips runs.
 */
package com.tencent.liteav.demo.play.tips.error

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.tencent.liteav.demo.play.R

class ErrorView : BaseErrorView {

    private var mMsgView: TextView? = null
    private var mRetryView: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val inflater = (context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater)
        // Passing this as the root attaches the layout's children to this view.
        val view = inflater.inflate(R.layout.video_error_view, this)
        mMsgView = view.findViewById<View>(R.id.msg) as TextView
        mRetryView = view.findViewById(R.id.retry)
        mRetryView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The listener is read at click time, so it may be set after construction. While
                // it is null, a click does nothing.
                onRetryClickListener?.onRetryClick()
            }
        })
        // Being clickable makes this view consume touches, so they do not reach views beneath the
        // overlay.
        isClickable = true
    }

    override fun updateTips(code: Int, msg: String?) {
        // Only msg is used. A null message shows the fallback text, and an empty string is shown
        // as empty.
        mMsgView!!.text = msg ?: "网络不给力"
    }

}
