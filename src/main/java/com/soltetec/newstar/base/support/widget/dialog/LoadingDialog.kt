/*
 * Loading dialog that shows the base loading layout and stays open when the user taps outside it;
 * subclasses can extend it.
 */
package com.soltetec.newstar.base.support.widget.dialog

import android.content.Context
import android.os.Bundle
import com.soltetec.newstar.base.R

/**
 * 加载中提示框，点击外部不消失
 */
open class LoadingDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_base)
        setCanceledOnTouchOutside(false)
    }
}
