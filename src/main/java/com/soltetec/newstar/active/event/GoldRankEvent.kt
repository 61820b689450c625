/*
 * Holds a StockDayRank result for posting on EventBus, as DailyRankEvent does.
 */
package com.soltetec.newstar.active.event

import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockDayRank

class GoldRankEvent(var result: Result<StockDayRank>)
