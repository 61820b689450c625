/*
 * All four fields default to 0, so a caller sets only what its query needs.
 */
package com.sina.ggt.httpprovider.data

/**
 * 股票云图排行请求：板块排行按 platType，板块内个股排行按 platEi；qryTm 为查询时段。
 */
data class CloudPlateRankRequest(
    val platType: Int = 0,
    val platEi: Int = 0,
    val qryTm: Int = 0,
    val start: Int = 0
) {
    /**
     * This three-argument form leaves platEi at 0. For example, (1, 2, 0) gives platType 1, platEi
     * 0, qryTm 2 and start 0.
     */
    constructor(platType: Int, qryTm: Int, start: Int) : this(platType, 0, qryTm, start)
}
