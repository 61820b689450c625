package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The review text: an ExpandableTextView.
 */
open class ExpandableTextView2(context: Context, attrs: AttributeSet?) : ExpandableTextView(context, attrs)
