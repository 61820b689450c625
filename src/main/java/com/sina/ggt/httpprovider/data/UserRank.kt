/*
 * Leaderboard entry pairing a user's identity with profit and rank.
 */
package com.sina.ggt.httpprovider.data

data class UserRank(
    val image: String,
    val nickName: String,
    val profit: Double,
    val rank: Int,
    val userName: String
)
