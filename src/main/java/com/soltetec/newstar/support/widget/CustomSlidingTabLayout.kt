package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import com.flyco.tablayout.SlidingTabLayout

/**
 * The sliding tab bar the app's tab layouts build on.
 */
open class CustomSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlidingTabLayout(context, attrs, defStyleAttr)
