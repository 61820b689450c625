/*
 * Turns a Stock's three data parts into display text and colour ids. dynaQuotation supplies the
 * last, high and low prices, amounts, volume and rates; statistics supplies the previous close and
 * the open; stockDetail supplies per-share values as text. Small guards (hasDyna, hasStatistics,
 * preClose, lastPrice) map a missing stock or part to zero, and a price of zero or below then
 * becomes EMPTY. QuotationFormatter does the number formatting itself, with price digits from
 * getDigits. Many public methods are aliases that forward to one another, so different names give
 * identical output.
 */
package com.lorneza;

import android.content.Context;

import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text and colours of a stock's quote fields. Missing parts show "--". The colour getters return
 * colour resource ids (red up, green down, black flat).
 */
public class PriceFormatter {
    /**
     * Placeholder for any field that is missing or cannot be computed; FdStockUtils returns it
     * too.
     */
    public static final String EMPTY = "--";

    private PriceFormatter() {
    }

    // ---------------------------------------------------------------- plain numbers

    public static String format(double value, boolean round, int digits) {
        return QuotationFormatter.format(value, round, digits);
    }

    public static String formatNum(double value, boolean round, int digits) {
        return QuotationFormatter.format(value, round, digits);
    }

    public static String formatPrice(double price, boolean round, int digits) {
        return QuotationFormatter.formatPrice(price, round, digits);
    }

    /**
     * Price digits: the static data's when given, 3 for HK stocks, otherwise 2.
     */
    public static int getDigits(Stock stock) {
        // Only a positive decimalDigits is used; zero or negative falls through to the exchange
        // default, and a null stock gets 2.
        if (stock != null && stock.astatic != null && stock.astatic.decimalDigits > 0) {
            return stock.astatic.decimalDigits;
        }
        return stock != null && stock.isHkExchange() ? 3 : 2;
    }

    private static boolean hasDyna(Stock stock) {
        return stock != null && stock.dynaQuotation != null;
    }

    private static boolean hasStatistics(Stock stock) {
        return stock != null && stock.statistics != null;
    }

    /**
     * Zero stands for an unknown previous close, which the change, amplitude and colour code
     * checks before comparing or dividing.
     */
    private static double preClose(Stock stock) {
        return hasStatistics(stock) ? stock.statistics.preClosePrice : 0;
    }

    private static double lastPrice(Stock stock) {
        return hasDyna(stock) ? stock.dynaQuotation.lastPrice : 0;
    }

    private static String priceOrEmpty(Stock stock, double price) {
        // Prices of zero or below show as EMPTY, so a missing part and an unpushed price look the
        // same.
        return price > 0 ? formatPrice(price, true, getDigits(stock)) : EMPTY;
    }

    // ---------------------------------------------------------------- prices

    public static String formatPrice(Stock stock) {
        return priceOrEmpty(stock, lastPrice(stock));
    }

    public static String formatLastPrice(Stock stock) {
        return priceOrEmpty(stock, lastPrice(stock));
    }

    public static String formatClosePrice(Stock stock) {
        // Uses the last price, so it gives the same text as formatLastPrice.
        return priceOrEmpty(stock, lastPrice(stock));
    }

    public static String formatPreClose(Stock stock) {
        return priceOrEmpty(stock, preClose(stock));
    }

    public static String formatPrevClose(Stock stock) {
        return formatPreClose(stock);
    }

    public static String formatOpenPrice(Stock stock) {
        return priceOrEmpty(stock, hasStatistics(stock) ? stock.statistics.openPrice : 0);
    }

    public static String formatJk(Stock stock) {
        return formatOpenPrice(stock);
    }

    public static String formatHightest(Stock stock) {
        return priceOrEmpty(stock, hasDyna(stock) ? stock.dynaQuotation.highestPrice : 0);
    }

    public static String formatHigh(Stock stock) {
        return formatHightest(stock);
    }

    public static String formatLowest(Stock stock) {
        return priceOrEmpty(stock, hasDyna(stock) ? stock.dynaQuotation.lowestPrice : 0);
    }

    public static String formatLow(Stock stock) {
        return formatLowest(stock);
    }

    // ---------------------------------------------------------------- changes

    public static String formatChange(float price, float preClose, int digits) {
        return QuotationFormatter.formatChange(price, preClose, digits);
    }

    public static String formatPercent(float price, float preClose, int digits) {
        return QuotationFormatter.formatPercent(price, preClose, digits);
    }

    public static String formatUpDownPercent(float price, float preClose, int digits) {
        return QuotationFormatter.formatPercent(price, preClose, digits);
    }

    public static String formatChange(Stock stock) {
        // The Stock overload narrows both prices to float and uses the stock's price digits, while
        // the percent below always uses 2 digits.
        return formatChange((float) lastPrice(stock), (float) preClose(stock), getDigits(stock));
    }

    public static String formatUpDrop(Stock stock) {
        return formatChange(stock);
    }

    public static String formatChangePercent(Stock stock) {
        return formatUpDownPercent((float) lastPrice(stock), (float) preClose(stock), 2);
    }

    public static String formatUpDownPercent(Stock stock) {
        return formatChangePercent(stock);
    }

    public static String formatUpDropPercent(Stock stock) {
        return formatChangePercent(stock);
    }

    /**
     * Change and percent change together, e.g. "+0.50 +5.00%".
     */
    public static String formatChangeInfo(Stock stock) {
        return formatChange(stock) + " " + formatChangePercent(stock);
    }

    public static String formatAmplitude(Stock stock) {
        // Needs both the dynamic high and low and a non-zero previous close; if either is missing,
        // the result is EMPTY.
        if (!hasDyna(stock) || preClose(stock) == 0) {
            return EMPTY;
        }
        return QuotationFormatter.formatAmplitude(stock.dynaQuotation.highestPrice,
                stock.dynaQuotation.lowestPrice, preClose(stock), 2);
    }

    // ---------------------------------------------------------------- amounts

    public static String formatAmount(Stock stock) {
        // The amount is formatted with 2 digits whenever dynamic data exists, including when it is
        // zero.
        return hasDyna(stock) ? QuotationFormatter.formatAmount(stock.dynaQuotation.amount, 2) : EMPTY;
    }

    public static String formatTurnover(Stock stock) {
        return formatAmount(stock);
    }

    public static String formatVolume(Stock stock) {
        // HS stocks are counted in lots of 100, and everything else share by share.
        return formatVolume(stock, stock != null && stock.isHsExchange() ? 100 : 1, true);
    }

    /**
     * The volume in units of perUnit shares (100 gives lots, 手); withUnit appends 手 or 股.
     */
    public static String formatVolume(Stock stock, int perUnit, boolean withUnit) {
        if (!hasDyna(stock)) {
            return EMPTY;
        }
        // A zero or negative perUnit would give an infinite or negative volume, so it falls back
        // to 1.
        int unit = perUnit <= 0 ? 1 : perUnit;
        // Example: volume 123456 with perUnit 100 passes 1234.56 to the formatter and, with
        // withUnit, appends 手.
        String text = QuotationFormatter.formatAmount(stock.dynaQuotation.volume / (double) unit, 2);
        if (!withUnit) {
            return text;
        }
        // Only a unit of exactly 100 is labelled 手; any other divisor, such as 1000, is labelled
        // 股.
        return text + (unit == 100 ? "手" : "股");
    }

    public static String formatTotalMarketPrice(Stock stock) {
        // A total value of zero or below shows EMPTY rather than a zero amount.
        return hasDyna(stock) && stock.dynaQuotation.totValue > 0
                ? QuotationFormatter.formatAmount(stock.dynaQuotation.totValue, 2) : EMPTY;
    }

    public static String formatMarketValue(Stock stock) {
        return formatTotalMarketPrice(stock);
    }

    public static String formatTurnoverRate(Stock stock) {
        if (!hasDyna(stock)) {
            return EMPTY;
        }
        DynaQuotation dyna = stock.dynaQuotation;
        double rate = dyna.turnoverRate;
        // When no rate is pushed, it is derived from volume over floating shares: 5,000,000 over
        // 100,000,000 gives 0.05, which is formatted as 5.0 with two digits plus %.
        if (rate == 0 && dyna.sharesOutTotalFloat > 0) {
            rate = dyna.volume / dyna.sharesOutTotalFloat;
        }
        // If the rate stays zero because there are no floating shares, a zero rate is still
        // formatted rather than EMPTY.
        return QuotationFormatter.format(rate * 100, true, 2) + "%";
    }

    /**
     * 市盈率 (TTM): the pushed value, else the last price over the TTM earnings per share.
     */
    public static String formatSyttm(Stock stock) {
        if (!hasDyna(stock)) {
            return EMPTY;
        }
        double pe = stock.dynaQuotation.pes;
        // Fallback when pes is zero: a last price of 20 over ttmepsxclx of 2 gives 10.
        if (pe == 0 && stock.ttmepsxclx != 0) {
            pe = stock.dynaQuotation.lastPrice / stock.ttmepsxclx;
        }
        // A zero result or a NaN or infinite value shows EMPTY.
        return pe == 0 || Double.isNaN(pe) || Double.isInfinite(pe) ? EMPTY : QuotationFormatter.format(pe, true, 2);
    }

    /**
     * 每股净资产, from the stock detail.
     */
    public static String formatMeiguJzc(Stock stock) {
        double value = parse(stock != null && stock.stockDetail != null ? stock.stockDetail.NetAssetPS : null);
        // Uses three decimals; a missing, blank, unparseable or zero value all show EMPTY.
        return value == 0 ? EMPTY : QuotationFormatter.format(value, true, 3);
    }

    /**
     * 市净率: the detail's value, else the last price over the net assets per share.
     */
    public static String formatSjl(Stock stock) {
        double value = parse(stock != null && stock.stockDetail != null ? stock.stockDetail.price2bk : null);
        // Only a zero or unparseable detail value triggers the fallback: a last price of 15 over
        // net assets of 5 gives 3. With no last price the value stays zero and shows EMPTY.
        if (value == 0) {
            double netAsset = parse(stock != null && stock.stockDetail != null ? stock.stockDetail.NetAssetPS : null);
            if (netAsset != 0) {
                value = lastPrice(stock) / netAsset;
            }
        }
        return value == 0 ? EMPTY : QuotationFormatter.format(value, true, 2);
    }

    /**
     * Maps null, empty and malformed text to 0, which callers treat as missing, so a literal "0"
     * cannot be told apart from them.
     */
    private static double parse(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 涨家数 of an index or plate.
     */
    public static String formatZjs(Stock stock) {
        // Formatted with no decimals; EMPTY without dynamic data.
        return hasDyna(stock) ? QuotationFormatter.format(stock.dynaQuotation.z, true, 0) : EMPTY;
    }

    /**
     * 跌家数 of an index or plate.
     */
    public static String formatDjs(Stock stock) {
        return hasDyna(stock) ? QuotationFormatter.format(stock.dynaQuotation.d, true, 0) : EMPTY;
    }

    /**
     * The quote time (seconds) in the given pattern, in the device time zone.
     */
    public static String formatTime(Stock stock, String pattern) {
        // time is in seconds, hence the 1000L multiplier to get milliseconds as a long; zero or
        // negative times show EMPTY.
        if (!hasDyna(stock) || stock.dynaQuotation.time <= 0) {
            return EMPTY;
        }
        // A new SimpleDateFormat on each call means no formatter is shared between threads;
        // Locale.CHINA governs localized names such as weekdays, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(stock.dynaQuotation.time * 1000L));
    }

    /**
     * 交易状态文本
     */
    public static String getMarketStatus(Stock stock) {
        if (stock == null) {
            return "";
        }
        // Status codes without a case, like a null stock, give an empty string rather than EMPTY.
        switch (stock.status) {
            case 1:
                return "交易中";
            case 2:
                return "午间休市";
            case 3:
                return "已收盘";
            case 4:
                return "未开盘";
            case 5:
                return "集合竞价";
            case 6:
                return "停牌";
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
                return "已退市";
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------- colours

    public static int getChangeColor(Context context, float change) {
        // Only the sign matters, so even a change of 0.0001 picks the red id.
        if (change > 0) {
            return R.color.quotation_module_price_red_new;
        } else if (change < 0) {
            return R.color.quotation_module_price_green_new;
        }
        return R.color.quotation_module_price_black_new;
    }

    private static int colorAgainstPreClose(Context context, Stock stock, double price) {
        // A missing price or previous close forces the flat colour instead of comparing against
        // zero, which would make any price look up. For example, an open of 10.5 against a close
        // of 10 gives +0.5 and the red id.
        if (price <= 0 || preClose(stock) == 0) {
            return getChangeColor(context, 0f);
        }
        return getChangeColor(context, (float) (price - preClose(stock)));
    }

    public static int getPriceColor(Context context, Stock stock) {
        return colorAgainstPreClose(context, stock, lastPrice(stock));
    }

    public static int getPriceColorAttr(Context context, Stock stock) {
        // Returns the same colour resource id as getPriceColor.
        return getPriceColor(context, stock);
    }

    public static int getJkColorAttr(Context context, Stock stock) {
        // Compares the open price with the previous close; missing statistics give the flat
        // colour.
        return colorAgainstPreClose(context, stock, hasStatistics(stock) ? stock.statistics.openPrice : 0);
    }

    public static int getHighColorAttr(Context context, Stock stock) {
        return colorAgainstPreClose(context, stock, hasDyna(stock) ? stock.dynaQuotation.highestPrice : 0);
    }

    public static int getLowColorAttr(Context context, Stock stock) {
        return colorAgainstPreClose(context, stock, hasDyna(stock) ? stock.dynaQuotation.lowestPrice : 0);
    }
}
