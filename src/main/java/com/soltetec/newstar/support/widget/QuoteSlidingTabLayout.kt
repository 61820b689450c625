/*
 * Tab strip that starts with equal-width tabs and a tab padding of 5. When given more than six
 * titles, it switches to a fixed tab width of the screen width divided by 6.5, converted with
 * `DensityUtils.pxToDp`, so a partial tab shows at the edge. For example, a 1080-pixel-wide screen
 * gives 1080 / 6.5 ≈ 166.2 before conversion.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.support.utils.DimensionUtils

/**
 * Description: 行情界面 的 tabLayout
 */
class QuoteSlidingTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CustomSlidingTabLayout(context, attrs, defStyleAttr) {

    init {
        setTabSpaceEqual(true)
        setTabPadding(5f)
    }

    override fun setViewPager(viewPager: ViewPager?, tabTitles: Array<out String>?) {
        // Null titles count as 0. Exactly six titles keep equal widths. Once switched off, equal
        // spacing is not turned back on by a later call with fewer titles.
        if (tabTitles?.size ?: 0 > 6) {
            // 若子 fragment 超过 6 个，则关闭 equalWidth ，用 tabWidth 决定每个 item 的宽度
            setTabSpaceEqual(false)
            setTabWidth(DensityUtils.pxToDp(context, (DimensionUtils.getScreenWidth(resources) / 6.5f)))
        }

        super.setViewPager(viewPager, tabTitles)
    }
}
