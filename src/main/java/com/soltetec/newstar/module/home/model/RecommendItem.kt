/*
 * Wraps a RecommendInfo with a view type chosen by the caller, which a multi-type list uses to
 * pick the row.
 */
package com.soltetec.newstar.module.home.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.RecommendInfo

class RecommendItem(private val itemType: Int, val recommendInfo: RecommendInfo): MultiItemEntity {
    override fun getItemType(): Int = itemType
}
