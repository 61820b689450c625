/*
 * Computes simulated-trading portfolio figures as BigDecimal values from a HolderData snapshot,
 * and formats them for display. Market value adds up each position's price times its held
 * quantity. That value feeds calculateTotalAssets, which adds available and frozen funds, while
 * calculateProfit subtracts the initial assets from a total the caller passes in. Blank string
 * fields count as zero, and the object also sends analytics events through SensorsDataHelper.
 */
package com.example.simulatetrade.my.share

import android.text.TextUtils
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.math.BigDecimal
import java.text.DecimalFormat

object AssetCalculator {

fun calculateMarketValue(holderData: HolderData?): BigDecimal {
  var total = BigDecimal(0)
  holderData?.allPosition?.forEach {
    val lastPrice = it.stock?.dynaQuotation?.lastPrice
    // A missing or zero last price falls back to the previous close; for example, lastPrice 0.0,
    // preClosePrice 10.5 and holdNum "200" add 2100 to the total.
    val price = if (lastPrice == null || lastPrice == 0.0) {
      it.stock?.statistics?.preClosePrice ?: 0.0
    } else {
      lastPrice
    }
    total = calculatePositionValue(price, it.holdNum).let { value -> total.add(value) }
  }
  return total
}

fun calculatePositionValue(currentPrice: Double?, holdNum: String?): BigDecimal {
  // A null or empty holding count gives zero before the price is looked at.
  return if (TextUtils.isEmpty(holdNum)) {
    BigDecimal.ZERO
  } else {
    BigDecimal(currentPrice!!).multiply(BigDecimal(holdNum))
  }
}

fun calculateProfit(holderData: HolderData?, total: BigDecimal): BigDecimal {
  val initAssert =
    if (!TextUtils.isEmpty(holderData?.initAssert)) BigDecimal(holderData?.initAssert) else BigDecimal.ZERO
  return total.subtract(initAssert)
}

fun calculateTotalAssets(holderData: HolderData?, totalMarketValue: BigDecimal): BigDecimal {
  val availAssert =
    if (!TextUtils.isEmpty(holderData?.availAssert)) BigDecimal(holderData?.availAssert) else BigDecimal.ZERO
  val frozenAssert =
    if (!TextUtils.isEmpty(holderData?.frozenAssert)) BigDecimal(holderData?.frozenAssert) else BigDecimal.ZERO
  return totalMarketValue.add(availAssert).add(frozenAssert)
}

@JvmStatic
fun formatPrice(price: BigDecimal?): String {
  // Groups thousands and keeps two decimals, so 12345.6 becomes "12,345.60".
  return DecimalFormat(",##0.00").format(price)
}

/**
 * 埋点
 */
@JvmStatic
@JvmOverloads
fun trackEvent(eventName: String, key: String? = "", value: String? = "") {
  // With a non-empty key the event carries that key/value pair; otherwise only the element content
  // is tracked.
  if (key?.isNotEmpty()!!) {
    SensorsDataHelper.SensorsDataBuilder()
      .withElementContent(eventName)
      .withParam(key, value)
      .track()
  } else {
    SensorsDataHelper.SensorsDataBuilder()
      .withElementContent(eventName)
      .track()
  }
}
}
