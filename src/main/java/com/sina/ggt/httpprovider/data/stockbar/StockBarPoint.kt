/*
 * Models one stock-bar post with mutable, mostly nullable fields, and turns its integer flags into
 * booleans where only the value 1 counts as true. Ownership is read either from the author flag or
 * by matching the creator's userCode.
 */
package com.sina.ggt.httpprovider.data.stockbar

open class  StockBarPoint(
        var newsId: String? = "",//当前资讯id
        var nickName: String? = "",//用户圈昵称
        var serverId: String? = "",//服务号
        var title: String? = "",//文章标题
        var content: String? = "",//新闻内容简略
        var hitCount: Long? = 0,//平台阅读量
        var reviewCount: Long? = 0,//评论数
        var supportCount: Long? = 0,//点赞数量
        var image: String? = "",//文章头像url
        var createTime: Long? = 0,//创建时间
        var symbol: String? = "",//股票代码
        var market: String? = "",//市场类别
        var id: String? = "",//贴子(投票)id
        var isSupport: Int?=0,//是否已点赞 1-点赞 0-未点赞
        var isAuthor: Int? = 0,
        var isTop: Int? = 0,
        var creator: Creator? = null,
        var newsBean: NewsBean? = null,
        var status: Int = 1
) {

    //点赞状态，先根据点赞状态，再根据内容中的点赞状态
    fun support(): Boolean {
        // A null newsBean leaves only the post's own flag deciding.
        return (isSupport == 1 || newsBean?.isSupport == 1)
    }

    fun isTopPoint(): Boolean {
        return if (isTop == 1) true else false
    }

    fun isMyselfPoint(): Boolean {
        return if (isAuthor == 1) true else false
    }

    //创建者的userCode是否与给定的相同
    fun isMyselfPoint(uid: String): Boolean {
        // A null creator or userCode never equals the non-null uid, so this returns false.
        return creator?.userCode == uid
    }

}
