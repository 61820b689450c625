/*
 * A horizontal compound view that inflates its own layout, which holds an input field, a clear
 * icon and a right-hand text button. editText is public so the host can set the hint, add its own
 * TextWatcher and request focus. The host supplies the right button's label and click action
 * through the two setters. Internally, a watcher shows the clear icon only while the field has
 * text.
 */
package com.soltetec.newstar.module.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.soltetec.newstar.R

/**
 * Describe: 搜索标题栏，输入框、清除按钮和右侧文字按钮
 */
class SearchTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val editText: EditText
    private val clearView: ImageView
    private val rightText: TextView

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.widget_search_title_bar, this, true)
        // The !! makes construction throw right away if widget_search_title_bar lacks any of these
        // three ids.
        editText = findViewById<EditText>(R.id.et_search)!!
        clearView = findViewById<ImageView>(R.id.iv_search_clear)!!
        rightText = findViewById<TextView>(R.id.tv_search_right)!!
        // The clear icon shows only while there is text to clear.
        clearView.visibility = View.GONE
        // setText("") also fires every other TextWatcher on editText, so listeners see the field
        // empty exactly as if the user had deleted the text.
        clearView.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Spaces count as text here, so the icon appears for " ".
                clearView.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    fun setRightText(text: CharSequence) {
        rightText.text = text
    }

    fun setRightTextAction(listener: View.OnClickListener) {
        rightText.setOnClickListener(listener)
    }
}
