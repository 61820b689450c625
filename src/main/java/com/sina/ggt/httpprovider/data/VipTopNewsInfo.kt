/*
 * Holds one VIP news item as a plain class whose constructor properties are mostly mutable, with
 * author, attribute and column info held in nested types. The nullable praisesCount, isSupport and
 * topStatus fall back to 0 when a caller omits them, while hitCount and the other nullable fields
 * have no default and must always be passed.
 */
package com.sina.ggt.httpprovider.data

//vip 牛人头条
class VipTopNewsInfo(
        var newsId: String,
        var title: String,
        var dataType: Int ,
        var introduction: String?,
        var showTime: Long ,
        var publishTime: Long ,
        var sortTimestamp: Long ,
        var baseHitCount: Int,
        var basePraisesCount: Int,
        var hitCount: Long? ,
        var praisesCount: Long? = 0,
        var reviewCount: Int ,
        var isShowColumn: Int ,
        var isSupport: Int? = 0,
        var source: String?,
        var authorId: String,
        var content: String,
        var paidContent: String,
        var lockStatus: Int,
        var topStatus: Int? = 0,//推荐位置
        var columnType: Int , //栏目类型:1-投顾(牛人), 2-名师圈层(粉丝会员), 3-团队(网站),4-盯盘(无)，5直播
        var isVipsSubject: Int,  //返回该字段，是专题(新闻)时，true -- vips专属
        var author: RecommendAuthor, //作者
        val columnCodes: List<String>,
        val columnBeans: List<ColumnInfo>?, //未true 时返回非vip的栏目信息
        var attribute: RecommendAttr,
        val labels: List<Any>?,
        var newsStockList: List<Any>?,
        val appImageUrlList : List<String>?
) {
    /**
     * Declared in the class body rather than the constructor, so it starts empty and can only be
     * set after the object is created.
     */
    var trackSource = ""
}
