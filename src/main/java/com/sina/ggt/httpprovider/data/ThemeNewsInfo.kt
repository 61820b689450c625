/*
 * Models one news item in a themed list. Image URLs arrive as one JSON array string and are
 * re-parsed on every getImages call. Body properties such as isHot, topStatus and hasRead carry
 * display state outside the constructor.
 */
package com.sina.ggt.httpprovider.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class ThemeNewsInfo(
        val appImageUrlList: String?,//image
        val dataType: Int,
        val ext:ExtraInfo?,//额外属性
        val newsId:String?,//文章id
        val newsTitle:String?,//文章标题
        val showTime:Long?,//文章时间
        val sortTimestamp:Long,//排序时间
        val source:String?,//文章来源
        val hitCount:Long?,//阅读量

        val author: RecommendAuthor?,//作者信息
        val columnBeans:List<ColumnInfo>?,//栏目信息
        val specialColumns: List<NewsInfo>?//专栏文章信息
){

    /**
     * Body properties are outside the primary constructor, so data-class equals, hashCode,
     * toString and copy ignore them.
     */
    var isHot:Boolean = false
    var videoDuration:String? = null//视频时长
        private set
    var roomNo:String? = null
        private set
    var roomName:String? = null
        private set
    var topStatus:Int = 0
    var headImage:String? = null
        private set
    var periodNo:String? = null
        private set
    var periodName:String? = null//期数标题
        private set
    var bgImageUrl:String? = null
        private set

    var hasRead:Boolean = false//是否标记已读

    /**
     * For example, text ["a.png","b.png"] yields two entries, and malformed text yields an empty
     * list.
     */
    fun getImages():List<String>{
        return convertImageList(appImageUrlList)
    }

    private fun convertImageList(appImageUrlList:String?):List<String>{
       // Any parse exception is swallowed here and becomes an empty list, so callers never see a
       // failure.
       return try {
            // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
            // class literal would erase.
            Gson().fromJson(appImageUrlList, object: TypeToken<List<String>?>(){}.type)
        }catch (e:Exception){
            emptyList<String>()
        }
    }
}
