/*
 * Models one news feed item and sorts it into a display type for a multi-item list. getItemType
 * checks dataType first, then the video flag in ext, then how many entries appImageUrlList holds,
 * and returns one of the companion constants. showTimeLabel formats showTime on each access and
 * does not cache the result. isRead is the only var, so the read state of an existing instance can
 * change.
 */
package com.sina.ggt.httpprovider.data.news

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.soltetec.android.kotlin.ext.longOrZero
import com.sina.ggt.httpprovider.utils.FormatterUtils

data class TopNews(
        val appImageUrlList: List<String>?,
        val author: Any?,
        val baseHitCount: Int?,
        val columnBeans: Any?,
        val dataType: Int?,
        val ext: TopNewsExt?,
        val hitCount: Long?,
        val introduction: String?,
        val labels: List<TopNewsLabel>?,
        val newsId: String?,
        val newsTitle: String?,
        val showTime: Long?,
        val sortTimestamp: Long?,
        val subName: String?,
        val source: String?,
        val description: String?,
        val subImageUrl: String?,
        val topStatus: Int?,
        var isRead: Boolean? = false
) : MultiItemEntity {
        /**
         * Example: dataType 3 with no video flag and two image URLs gives TYPE_FEED_MORE_IMAGE,
         * while dataType 5 gives TYPE_NONE.
         */
        override fun getItemType(): Int {
                return when {
                        dataType == 99 -> {
                                TYPE_AD
                        }
                        dataType == 98 -> {
                                TYPE_FEED_TOPIC
                        }
                        dataType == 3 -> {
                                // Only an isArticleVideo value of exactly "1" selects the video
                                // layout. A null ext falls through to the image checks.
                                if (ext?.isArticleVideo == "1") {
                                        TYPE_FEED_VIDEO
                                } else {
                                        // A null list and an empty list both count as no image;
                                        // after this check appImageUrlList is smart-cast to
                                        // non-null for the size test.
                                        if (appImageUrlList.isNullOrEmpty()) {
                                                TYPE_FEED_NO_IMAGE
                                        } else {
                                                if (appImageUrlList.size == 1) {
                                                        TYPE_FEED_ONE_IMAGE
                                                } else {
                                                        TYPE_FEED_MORE_IMAGE
                                                }
                                        }
                                }
                        }
                        else -> {
                                TYPE_NONE
                        }
                }
        }

        /**
         * This is a getter, so the label is rebuilt from showTime each time it is read; a null
         * showTime goes through longOrZero first.
         */
        val showTimeLabel: String get() = FormatterUtils.formatterShowTime(showTime.longOrZero())

        companion object {
                // The constants are distinct values from 0x100 to 0x106, one for each result
                // getItemType can return.
                const val TYPE_NONE = 0x100 /*空*/
                const val TYPE_FEED_NO_IMAGE = 0x101 /*无图*/
                const val TYPE_FEED_ONE_IMAGE = 0x102 /*1张图*/
                const val TYPE_FEED_MORE_IMAGE = 0x103 /*多图*/
                const val TYPE_AD = 0x104/*广告*/
                const val TYPE_FEED_VIDEO = 0x105/*视频*/
                const val TYPE_FEED_TOPIC = 0x106/*话题*/
        }
}
