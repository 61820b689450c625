package com.sina.ggt.httpprovider.data.stockbar

/**
 * cTime has no default and must always be passed; every other field may be left out.
 */
data class Creator(
        var cTime: Long?,//创建时间戳
        var image: String? = "",//头像
        var info: String? = null,//用户圈内用户信息
        var nickName: String? = "",//用户圈内用户昵称
        var userCode: String? = "",//圈内用户userCode
        var sex: Int = 0//圈内用户性别
)
