/*
 * Wraps a RecommendInfo as a MultiItemEntity so a multi-type adapter can choose a layout from it.
 * The numeric dataType in its attribute becomes the item type: 3 and 4 keep their own types, and
 * every other value falls back to 0.
 */
package com.soltetec.newstar.module.headline.publisher.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * @Description: Use for 直播和音频Item
 */
class RecommendItem(private val recommendInfo: RecommendInfo) : MultiItemEntity {
    fun getRecommendInfo(): RecommendInfo = recommendInfo

    /**
     * dataType goes through toInt() before it is matched, so a dataType of 4 yields 4 (audio) and
     * a dataType of 7 yields TYPE_OTHER, which is 0.
     */
    override fun getItemType(): Int = when (recommendInfo.attribute.dataType.toInt()) {
        TYPE_LIVE -> {
            TYPE_LIVE
        }
        TYPE_AUDIO -> {
            TYPE_AUDIO
        }
        else -> {
            TYPE_OTHER
        }
    }

    /**
     * The companion's getters expose the type constants to adapter code, which registers one
     * layout for each value.
     */
    companion object {
        private var TYPE_LIVE = 3
        fun getLiveType(): Int = TYPE_LIVE

        private var TYPE_AUDIO = 4
        fun getAudioType(): Int = TYPE_AUDIO

        private val TYPE_OTHER = 0
        fun getOtherType(): Int = TYPE_OTHER
    }
}
