/*
 * Holds one date's list of RankDTO rows plus a separate UserRank entry.
 */
package com.sina.ggt.httpprovider.data

data class StockDayRank(
    val date: Long,
    val rankDTOList: List<RankDTO>,
    val userRank: UserRank
)
