package com.soltetec.newstar.support.widget

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

/**
 * A message with a title (aligned by titleGravity), a text and one button that closes it. type
 * tells which message it is; source names where it was opened from.
 */
class MessageDialog(
    context: Context,
    val type: Int,
    private val title: String?,
    private val titleGravity: Int,
    private val action: String,
    private val btnText: String?
) : BaseDialog(context) {

    var source: String? = null
        private set

    fun setSource(source: String?) {
        this.source = source
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message_base)
        val titleView = findViewById<TextView>(R.id.tv_message_title)!!
        titleView.text = title
        titleView.gravity = titleGravity
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_message_content)!!.text = action
        val button = findViewById<TextView>(R.id.tv_message_button)!!
        if (!TextUtils.isEmpty(btnText)) {
            button.text = btnText
        }
        button.setOnClickListener { dismiss() }
    }
}
