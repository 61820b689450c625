/*
 * RecyclerView that fades only its top edge: vertical fading is switched on with a 30dp length,
 * and the bottom strength is forced to zero. Its only constructor takes a non-null AttributeSet,
 * so it is meant to be inflated from XML.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.base.support.util.DensityUtils

class FadingEdgeTopRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    
    /**
     * 保留Top的渐变效果
     */
    override fun getTopFadingEdgeStrength(): Float {
        return super.getTopFadingEdgeStrength()
    }

    /**
     * 去掉Bottom的渐变效果
     */
    override fun getBottomFadingEdgeStrength(): Float {
        return 0F
    }

    init {
        // 显示渐变边
        isVerticalFadingEdgeEnabled = true
        // 设置渐变长度
        setFadingEdgeLength(DensityUtils.dpToPx(getContext(), 30F))
    }
}
