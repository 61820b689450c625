package com.soltetec.newstar.module.message.applicationDetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo

/**
 * One row of ApplicationDetailAdapter: the item and the kind of card it is shown as. An item
 * with a live room is a live card; every other item is shown as an article.
 */
class ApplicationDetailMultipleItem(private val info: ApplicationAndConcernInfo?) : MultiItemEntity {

    fun info(): ApplicationAndConcernInfo? = info

    override fun getItemType(): Int {
        return if (info != null && !info.roomNo.isNullOrEmpty()) liveType() else articleType()
    }

    companion object {
        @JvmStatic
        fun articleType() = 0

        @JvmStatic
        fun liveType() = 1

        @JvmStatic
        fun audioType() = 2

        @JvmStatic
        fun videoType() = 3
    }
}
