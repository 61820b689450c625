package com.soltetec.newstar.module.headline.publisher.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * Description: 动态列表的条目，按内容分为文章、视频、音频、广告和仅标题五类。
 * An item with an advert in ext is an advert; dataType "4" (or a video address) is a video; an
 * audio address makes an audio; an item with no title only keeps its placeholder.
 */
class MomentMultipleItem(val recommendInfo: RecommendInfo) : MultiItemEntity {

    val info: RecommendInfo
        get() = recommendInfo

    override fun getItemType(): Int {
        val attribute = recommendInfo.attribute
        return when {
            recommendInfo.ext?.newsAD != null -> TYPE_ADVERT
            attribute != null && ("4" == attribute.dataType || !attribute.articleVideo.isNullOrEmpty()) -> TYPE_VIDEO
            attribute != null && !attribute.articleAudio.isNullOrEmpty() -> TYPE_AUDIO
            recommendInfo.title.isNullOrEmpty() -> TYPE_OTHER_ARTICLE
            else -> TYPE_ARTICLE
        }
    }

    object Type {
        @JvmStatic
        fun article(): Int = TYPE_ARTICLE

        @JvmStatic
        fun video(): Int = TYPE_VIDEO

        @JvmStatic
        fun audio(): Int = TYPE_AUDIO

        @JvmStatic
        fun advert(): Int = TYPE_ADVERT

        @JvmStatic
        fun titleOnly(): Int = TYPE_OTHER_ARTICLE
    }

    companion object {
        const val TYPE_ARTICLE = 1
        const val TYPE_VIDEO = 2
        const val TYPE_AUDIO = 3
        const val TYPE_ADVERT = 4
        const val TYPE_OTHER_ARTICLE = 5

        /**
         * The type a plain article (or column) row takes.
         */
        @JvmStatic
        fun itemType(): Int = TYPE_ARTICLE
    }
}
