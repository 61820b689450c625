/*
 * Renders a holdings-list header with a bold title, an optional divider and four sort tabs. A tab
 * click first resets every tab to the default icon. setType then advances the shared sortColumn
 * and sortState, getImageDrawable picks the icon for that state, and the listener gets the tab's
 * column number (1 to 4) with the new state. Because of that reset, at most one tab shows a
 * direction.
 */
package com.example.simulatetrade.my

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.example.simulatetrade.R
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import kotlinx.android.synthetic.main.my_simulate_hold_header.view.*

@SuppressLint("SetTextI18n")
class MySimulateHoldHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // Optional: when unset, clicks still update the icons but nothing is notified.
    private var tabClickListener: ((sortColumn: Int, sortState: Int) -> Unit)? = null
    // Starts at 0 with column 0, so the first tap on any tab counts as a new column.
    private var sortState = 0
    private var sortColumn = 0

    init {
        orientation = VERTICAL
        inflate(context, R.layout.my_simulate_hold_header, this)
    }

    fun setListener(onHeaderTabClick: ((sortColumn: Int, sortState: Int) -> Unit)) {
        tabClickListener = onHeaderTabClick
    }

    fun setTitle(title: String?) {
        simulate_my_hold_text.text = title
    }

    fun setDivider(isShow: Boolean) {
        if (isShow) {
            banner_divider.visible()
        } else {
            banner_divider.gone()
        }
    }

    override fun onClick(v: View?) {
        resetSortIcons()
        if (v == sort_market_layout) {
            setType(1)
            val drawable = getImageDrawable()
            if (drawable != null) {
                sort_market_image.setImageDrawable(drawable)
            }
            tabClickListener?.invoke(1, sortState)
        } else if (v == sort_profitloss) {
            setType(2)
            val drawable = getImageDrawable()
            if (drawable != null) {
                sort_profitloss.setCompoundDrawables(null, null, drawable, null)
            }
            tabClickListener?.invoke(2, sortState)
        } else if (v == sort_hold) {
            setType(3)
            val drawable = getImageDrawable()
            if (drawable != null) {
                sort_hold.setCompoundDrawables(null, null, drawable, null)
            }
            tabClickListener?.invoke(3, sortState)
        } else if (v == sort_currentprice) {
            setType(4)
            val drawable = getImageDrawable()
            if (drawable != null) {
                sort_currentprice.setCompoundDrawables(null, null, drawable, null)
            }
            tabClickListener?.invoke(4, sortState)
        }
    }

    /**
     * 1=默认，降序；2=降序，升序；3=升序，默认
     */
    fun setType(type: Int) {
        // Example: tapping profit/loss three times gives states 1, 2, 3 (descending, ascending,
        // default), and a fourth tap returns to 1; tapping another tab in between restarts at 1.
        if (sortColumn != type) {
            sortColumn = type
            sortState = 1
        } else {
            sortState = if (sortState < 3) sortState + 1 else 1
        }
    }

    /**
     * 1=默认，降序；2=降序，升序；3=升序，默认
     */
    private fun getImageDrawable(): Drawable? {
        val drawable = when (sortState) {
            1 -> ContextCompat.getDrawable(context, R.mipmap.icon_hold_sort_desc) // 降序
            2 -> ContextCompat.getDrawable(context, R.mipmap.icon_hold_sort_asc) // 升序
            else -> ContextCompat.getDrawable(context, R.mipmap.icon_hold_sort_default) // 默认
        }
        // setCompoundDrawables draws with the drawable's own bounds, so without them the icon
        // would have no size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        return drawable
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // FILL_AND_STROKE with a 1px stroke thickens the title glyphs so the text looks bold.
        simulate_my_hold_text.paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = 1f
        }
        // Listeners are set here, and Android calls onFinishInflate only when this view is
        // inflated from XML.
        sort_market_layout.setOnClickListener(this)
        sort_profitloss.setOnClickListener(this)
        sort_hold.setOnClickListener(this)
        sort_currentprice.setOnClickListener(this)
    }

    private fun resetSortIcons() {
        // One default drawable instance goes to all four tabs: the market tab shows it as an
        // image, and the others take it as a right-side compound drawable.
        val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_hold_sort_default) // 默认
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        sort_market_image.setImageDrawable(drawable)
        sort_profitloss.setCompoundDrawables(null, null, drawable, null)
        sort_hold.setCompoundDrawables(null, null, drawable, null)
        sort_currentprice.setCompoundDrawables(null, null, drawable, null)
    }
}
