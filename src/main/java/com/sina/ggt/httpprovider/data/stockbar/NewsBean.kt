package com.sina.ggt.httpprovider.data.stockbar

//新闻实体
data class NewsBean(
        var content: String? = "",//带html标签的完整内容
        var title: String? = "",//标题
        var isSupport: Int = 0//是否点赞 1-已点赞
) {

    //是否点赞
    fun support(): Boolean {
        // Only 1 means liked; 0 or any other value reads as not liked.
        return isSupport == 1
    }
}
