package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 礼物连击数字
 */
class DinBoldGiftTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DinBoldTextView(context, attrs, defStyleAttr)
