/*
 * A comment row for a multi-type list: it inherits every post field, adds parent comment and reply
 * data, and type picks the row layout.
 */
package com.sina.ggt.httpprovider.data.stockbar

import com.chad.library.adapter.base.entity.MultiItemEntity

data class StockBarPointComment(
        var parentContext: String? = "",//评论内容
        var reviewContext: String? = "",//回复内容
        var parentCeator: Creator? = null,//评论创建者
        var reviewCeator: Creator? = null,//回复创建者
        var reviewId : String? = "",// 回复的ID
        var userCode:String? = "",
        var type: Int = CONTENT
): StockBarPoint(), MultiItemEntity {
    companion object {
        const val COMMENT_COUNT = 1
        const val CONTENT = 2
    }

    override fun getItemType(): Int {
        return type
    }

    fun hasReplay(): Boolean {
        // Counts as a reply only when the parent text is non-null and non-empty.
        return !parentContext.isNullOrEmpty()
    }

    fun isMyself(uid: String): Boolean {
        // Checks the reply creator, not the inherited creator.
        return reviewCeator?.userCode == uid
    }
}
