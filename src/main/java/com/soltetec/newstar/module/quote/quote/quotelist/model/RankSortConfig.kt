package com.soltetec.newstar.module.quote.quote.quotelist.model

import java.io.Serializable

/**
 * One tab of a rank list: its title, the title of the value column and the sort sent with the
 * rank request.
 */
data class RankSortConfig(
    val tabName: String = "",
    val columnName: String = "",
    var sortField: String = "percent",
    var sortType: SortType = SortType.DES
) : Serializable
