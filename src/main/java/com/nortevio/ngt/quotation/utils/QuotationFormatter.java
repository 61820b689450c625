package com.nortevio.ngt.quotation.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.stock.chart.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Formats quote numbers for display and picks their rise/fall colors.
 * <p>
 * The {@code round} flag of the number formatters chooses rounding half up (true) or cutting off
 * the extra digits (false). Changes and percents carry a "+" when positive; a change that can't be
 * computed (no previous close) is shown as "--".
 */
public final class QuotationFormatter {

    public static final String EMPTY = "--";

    /** Market types returned by {@link #getMarketType(String)}. */
    public static final String MARKET_HS = "HS";
    public static final String MARKET_HK = "HK";
    public static final String MARKET_US = "US";

    private QuotationFormatter() {
    }

    // ---------------------------------------------------------------- plain numbers

    public static String format(double value, boolean round, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value))
                .setScale(Math.max(digits, 0), round ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        return decimal.toPlainString();
    }

    public static String format(float value, boolean round, int digits) {
        return format(Double.parseDouble(Float.toString(value)), round, digits);
    }

    public static String format(double value, int digits) {
        return format(value, true, digits);
    }

    public static String formatFloat(float value, boolean round, int digits) {
        return format(value, round, digits);
    }

    public static String formatDouble(double value, boolean round, int digits) {
        return format(value, round, digits);
    }

    public static String formatNumber(double value, boolean round, int digits) {
        return format(value, round, digits);
    }

    public static String formatPrice(double price, boolean round, int digits) {
        return format(price, round, digits);
    }

    public static String formatPrice(float price, boolean round, int digits) {
        return format(price, round, digits);
    }

    // ---------------------------------------------------------------- changes

    public static float calculateUpDown(float price, float preClose) {
        return price - preClose;
    }

    /**
     * The change as a fraction of the previous close (0.05 for +5%); 0 without a previous close.
     */
    public static double calculateUpDownRatio(float price, float preClose) {
        if (preClose == 0) {
            return 0;
        }
        return ((double) price - preClose) / preClose;
    }

    private static String withPlus(double value, String text) {
        return value > 0 ? "+" + text : text;
    }

    public static String formatChange(float price, float preClose) {
        return formatChange(price, preClose, 2);
    }

    public static String formatChange(float price, float preClose, int digits) {
        if (preClose == 0 || price == 0) {
            return EMPTY;
        }
        double change = (double) price - preClose;
        return withPlus(change, format(change, true, digits));
    }

    public static String formatPriceChange(float price, float preClose, int digits) {
        return formatChange(price, preClose, digits);
    }

    /**
     * Percent change of price against the previous close, e.g. "+1.67%".
     */
    public static String formatPercent(float price, float preClose, int digits) {
        if (preClose == 0 || price == 0) {
            return EMPTY;
        }
        return formatPercent(calculateUpDownRatio(price, preClose) * 100, true, digits, true);
    }

    public static String formatChangePercent(float price, float preClose, int digits) {
        return formatPercent(price, preClose, digits);
    }

    public static String formatPriceRate(float price, float preClose, int digits) {
        return formatPercent(price, preClose, digits);
    }

    /**
     * A value that already is a percent (5 for 5%), with a "+" when positive.
     */
    public static String formatPercent(double percent, boolean round, int digits) {
        return formatPercent(percent, round, digits, true);
    }

    public static String formatPercent(double percent, boolean round, int digits, boolean showPlus) {
        if (Double.isNaN(percent) || Double.isInfinite(percent)) {
            return EMPTY;
        }
        String text = format(percent, round, digits) + "%";
        return showPlus ? withPlus(percent, text) : text;
    }

    public static String formatUpDownPercent(Quotation quotation) {
        if (quotation == null || quotation.close == 0) {
            return EMPTY;
        }
        return formatPercent(quotation.upDownPercent, true, 2, true);
    }

    /**
     * (high - low) / previous close, in percent.
     */
    public static String formatAmplitude(double high, double low, double preClose, int digits) {
        if (preClose == 0) {
            return EMPTY;
        }
        return format((high - low) / preClose * 100, true, digits) + "%";
    }

    public static String formatAmplitude(float high, float low, float preClose, int digits) {
        return formatAmplitude((double) high, (double) low, (double) preClose, digits);
    }

    // ---------------------------------------------------------------- amounts and volumes

    /**
     * Money amounts in 亿 or 万 once they are large enough, e.g. 123456789 gives "1.23亿".
     */
    public static String formatAmount(double amount, int digits) {
        double abs = Math.abs(amount);
        if (abs >= 1e12) {
            return format(amount / 1e12, true, digits) + "万亿";
        } else if (abs >= 1e8) {
            return format(amount / 1e8, true, digits) + "亿";
        } else if (abs >= 1e4) {
            return format(amount / 1e4, true, digits) + "万";
        }
        return format(amount, true, digits);
    }

    /**
     * Volumes of HS stocks come in shares and are shown in lots of 100 (手); HK and US volumes are
     * shown in shares (股).
     */
    public static String formatVolume(long volume, int digits, String market, String marketType) {
        if (MARKET_HS.equals(marketType)) {
            return formatAmount(volume / 100d, digits) + "手";
        }
        return formatAmount(volume, digits) + "股";
    }

    // ---------------------------------------------------------------- types

    /**
     * HS, HK or US, from the market prefix of a market code such as "sh600000" or "hk00700".
     */
    public static String getMarketType(String marketCode) {
        String code = marketCode == null ? "" : marketCode.toLowerCase(Locale.ROOT);
        if (code.startsWith("hk")) {
            return MARKET_HK;
        }
        if (code.startsWith("us")) {
            return MARKET_US;
        }
        return MARKET_HS;
    }

    /**
     * Index or individual stock from a lower-case market code: sh000xxx, sz399xxx and the HK and
     * US index codes are indices.
     */
    public static QuotationType getQuotationType(String marketCode) {
        if (TextUtils.isEmpty(marketCode)) {
            return QuotationType.INDIVIDUAL;
        }
        String code = marketCode.toLowerCase(Locale.ROOT);
        if (code.startsWith("sh000") || code.startsWith("sz399")
                || code.startsWith("hkindex") || code.startsWith("usindex")
                || code.equals("hkhsi") || code.equals("hkhscei") || code.equals("hkhscci")
                || code.equals("usdji") || code.equals("usixic") || code.equals("usinx")) {
            return QuotationType.INDEX;
        }
        return QuotationType.INDIVIDUAL;
    }

    public static QuotationType getTypeOfMarketCode(String marketCode) {
        return getQuotationType(marketCode);
    }

    public static QuotationType getType(Quotation quotation) {
        return getQuotationType(quotation.getMarketCode().toLowerCase(Locale.ROOT));
    }

    // ---------------------------------------------------------------- colors

    /**
     * Color resource for the sign of a change: rise, fall or flat.
     */
    public static int getChangeTrend(Context context, float change) {
        if (change > 0) {
            return R.color.ngt_quote_up;
        } else if (change < 0) {
            return R.color.ngt_quote_down;
        }
        return R.color.ngt_quote_flat;
    }

    public static int getQuoteState(Context context, float value) {
        return getChangeTrend(context, value);
    }

    public static int getQuoteColor(Context context, float change) {
        return ContextCompat.getColor(context, getChangeTrend(context, change));
    }

    public static int getValueColor(Context context, float value) {
        return getQuoteColor(context, value);
    }

    public static int getQuotationColor(Context context, Quotation quotation) {
        if (quotation == null || quotation.close == 0) {
            return ContextCompat.getColor(context, R.color.ngt_quote_flat);
        }
        return getQuoteColor(context, quotation.upDown);
    }
}
