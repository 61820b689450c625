/*
 * Shows a modal dialog with a title and a text, which closes only through its close button because
 * touches outside it are ignored. Call setTitle and setContent before show(); both fields are
 * lateinit and show() reads them.
 */
package com.soltetec.newstar.module.quote.hottopic

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.soltetec.newstar.R
import kotlinx.android.synthetic.main.dialog_stock_relative.*

/**
 * 相关个股弹窗
 * */
class StockRelativeDialog(context: Context) : AppCompatDialog(context, R.style.BaseDialog) {

    private lateinit var title: String
    private lateinit var content: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_stock_relative)
        initCloseButton()
        setCanceledOnTouchOutside(false)
    }

    private fun initCloseButton() {
        iv_close.setOnClickListener {
            dismiss()
        }
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    override fun show() {
        super.show()
        // Set after super.show() because the first show runs onCreate, which inflates the views
        // these synthetic properties look up.
        tv_title?.text = title
        tv_content?.text = content
    }

}
