/*
 * Maps a recommend item to one of three row types by its attribute's dataType.
 */
package com.soltetec.newstar.module.headline.publisher.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.RecommendInfo

/**
 * Description: 专题列表条目：dataType "3" 为文章，"4" 为视频，其它没有可展示的内容。
 */
class SpecialTopicMultipleItem(val recommendInfo: RecommendInfo) : MultiItemEntity {

    /**
     * A missing attribute or dataType falls to noneType; for example, "5" gives 3.
     */
    override fun getItemType(): Int = when (recommendInfo.attribute?.dataType) {
        "3" -> articleType
        "4" -> videoType
        else -> noneType
    }

    companion object {
        const val articleType = 1
        const val videoType = 2
        const val noneType = 3
    }
}
