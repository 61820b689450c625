package com.soltetec.newstar.base.support.widget.dialog

import android.app.Dialog
import android.content.Context
import com.soltetec.newstar.base.R

/**
 * Centred dialog without a title on a transparent window (style BaseDialog); subclasses set their
 * content in onCreate.
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.BaseDialog
) : Dialog(context, themeResId)
