package com.sina.ggt.httpprovider.data

/**
 * 奖金相关数据
 */
data class UserBonus (
    val currentBonus: Int,//用户当前模拟币
    val image: String,
    val nickName: String,
    val rank: Any,//用户所处排名
    val totalBonus: Int,//游戏期间获得总奖金
    val userName: String,
    val withdrawBonus: Int//可提现模拟币
)
