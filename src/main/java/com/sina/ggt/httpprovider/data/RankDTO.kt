/*
 * Holds one ranking row: a user's display data, profit and rank position.
 */
package com.sina.ggt.httpprovider.data

data class RankDTO(
    val image: String? = "",
    val nickName: String? = "",
    val profit: Double,
    val rank: Int,
    val userName: String = ""
)
