/*
 * Holds one user barrage list entry: the user's identity and avatar, plus a related stock's code
 * and name.
 */
package com.sina.ggt.httpprovider.data.quote

data class UserBarrageListEntity(
        val createTime: Any?,
        val headImg: String?,
        val id: Int?,
        val nickname: String?,
        val stockCode: String?,
        val stockName: String?,
        val updateTime: Any?,
        val username: String?
)
