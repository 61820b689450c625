package com.soltetec.newstar.support.utils

import android.content.Context
import android.os.Build
import android.util.Pair
import com.lorneza.data.Stock
import com.nortevio.ngt.quotation.data.Quotation
import com.nortevio.ngt.quotation.data.QuotationInfo
import com.soltetec.newstar.provider.channel.ChannelHelper
import java.util.Locale

/**
 * Assorted device, number and quote helpers.
 */
object PhoneUtils2 {

    private val PHONE_PATTERN = Regex("^1\\d{10}$")

    /**
     * Screen width (first) and height (second) in pixels.
     */
    @JvmStatic
    fun getScreenSize(context: Context): Pair<Int, Int> {
        val metrics = context.resources.displayMetrics
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on; e.g. 75 gives "01:15".
     */
    @JvmStatic
    fun formatDuration(seconds: Number?): String {
        val total = Math.max(seconds?.toLong() ?: 0L, 0L)
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) {
            String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.CHINA, "%02d:%02d", minutes, secs)
        }
    }

    @JvmStatic
    fun getChannel(context: Context): String = ChannelHelper.getChannel(context)

    /**
     * An eleven-digit mainland mobile number starting with 1.
     */
    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && PHONE_PATTERN.matches(phone)

    /**
     * Change in percent from the selection price to now, e.g. 10 to 11 gives 10; 0 when the
     * selection price is 0.
     */
    @JvmStatic
    fun computeProfit(selectPrice: Float, now: Float?): Float {
        if (selectPrice == 0f || now == null) {
            return 0f
        }
        return (now - selectPrice) / selectPrice * 100f
    }

    /**
     * Index of the quotation with the same market and code (letter case ignored), or -1.
     */
    @JvmStatic
    fun indexOf(quotations: List<Quotation>?, target: Quotation?): Int {
        if (quotations == null || target == null) {
            return -1
        }
        return quotations.indexOfFirst { it.marketCode.equals(target.marketCode, ignoreCase = true) }
    }

    @JvmStatic
    fun indexOfStock(list: List<Stock>?, stock: Stock?): Int {
        if (list == null || stock == null) {
            return -1
        }
        return list.indexOfFirst { it.marketCode.equals(stock.marketCode, ignoreCase = true) }
    }

    /**
     * The trading state shown in a quote's title bar.
     */
    @JvmStatic
    fun getMarketStatus(quotation: Quotation?, quotationInfo: QuotationInfo?): String {
        return when (quotation?.state) {
            Quotation.STATE.SUSPENSION_1H, Quotation.STATE.SUSPENSION_1D,
            Quotation.STATE.SUSPENSION_HALF_DAY, Quotation.STATE.SUSPENSION_ND -> "停牌"
            Quotation.STATE.STOP -> "退市"
            else -> {
                val date = quotation?.date ?: ""
                val time = quotation?.time ?: ""
                "$date $time".trim()
            }
        }
    }

    @JvmStatic
    fun getUniqueId(context: Context?): String = DeviceUtils.getUniqueId(context)

    @JvmStatic
    fun getPhoneType(): String = Build.MODEL ?: ""
}
