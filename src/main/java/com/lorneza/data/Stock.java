/*
 * Bundles an instrument's identity strings, its quote parts and its display flags. StockDao keys
 * its shared stocks by getMarketCode, so symbol and market must be set before a stock is stored or
 * looked up. Each exchange check accepts a match in either the exchange field or the market field,
 * and compares names without regard to case. The parcel constructor must read the fields in
 * exactly the order writeToParcel writes them.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * One instrument with the quote parts pushed for it (static, statistics, dyna). Two stocks are
 * equal when their market codes (market + symbol) match, case ignored. A parcel carries every
 * field except stockDetail.
 */
public class Stock implements Parcelable {
    public String name;
    public String symbol;
    public String market;
    public String exchange;
    public String ei;
    public String level;
    public Icon icon;

    /**
     * 交易状态，0 表示未知
     */
    public int status;
    /**
     * astatic, statistics and dynaQuotation each stay null until their data arrives.
     * StockDbManager creates the missing part on the shared stock before copying into it, so
     * readers must null-check each part.
     */
    public Static astatic;
    public Statistics statistics;
    public DynaQuotation dynaQuotation;
    public StockDetail stockDetail;

    /**
     * These flags are copied and parceled with the other fields, but equals and hashCode ignore
     * them.
     */
    public boolean isTop;
    public boolean isFromSina;
    public boolean isAdd;
    public boolean checked;

    /**
     * 每手股数
     */
    public int tradingUnit;
    public double ttmdivshr;
    public double ttmepsxclx;
    public double netProfTTM;

    public Stock() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A new field must be added at
     * the same position in both methods, or every field after it reads the wrong bytes.
     * stockDetail is not read, so it is null after unparceling.
     */
    protected Stock(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        market = in.readString();
        exchange = in.readString();
        ei = in.readString();
        level = in.readString();
        // readSerializable returns null when null was written, so icon and the quote parts can
        // still be null after unparceling.
        icon = (Icon) in.readSerializable();
        status = in.readInt();
        astatic = (Static) in.readSerializable();
        statistics = (Statistics) in.readSerializable();
        dynaQuotation = (DynaQuotation) in.readSerializable();
        // Each boolean travels as one byte; any nonzero byte reads as true.
        isTop = in.readByte() != 0;
        isFromSina = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        checked = in.readByte() != 0;
        tradingUnit = in.readInt();
        ttmdivshr = in.readDouble();
        ttmepsxclx = in.readDouble();
        netProfTTM = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(symbol);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeString(ei);
        dest.writeString(level);
        // Each nested Serializable object is written whole, so DynaQuotation's lists and its pre-
        // and post-market parts also go into the parcel.
        dest.writeSerializable(icon);
        dest.writeInt(status);
        dest.writeSerializable(astatic);
        dest.writeSerializable(statistics);
        dest.writeSerializable(dynaQuotation);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isFromSina ? 1 : 0));
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(tradingUnit);
        dest.writeDouble(ttmdivshr);
        dest.writeDouble(ttmepsxclx);
        dest.writeDouble(netProfTTM);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a Stock from a parcel through the protected constructor;
     * newArray builds typed arrays.
     */
    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };

    /**
     * A null part counts as empty, so the result is never null. For example, market "HK" and
     * symbol "00700" give "HK00700", and a stock with neither set gives "".
     */
    public String getMarketCode() {
        return (market == null ? "" : market) + (symbol == null ? "" : symbol);
    }

    public String getCode() {
        return symbol;
    }

    public String getMarket() {
        return market;
    }

    /**
     * The symbol without a leading market prefix, e.g. "sh600000" in market "SH" gives "600000".
     */
    public String getDisplayCode() {
        // Strips the prefix only when the symbol is strictly longer than the market and starts
        // with it, ignoring case. For example, symbol "SH" with market "SH" is returned whole,
        // because the lengths are equal; symbol "00700" with market "HK" is also returned
        // unchanged.
        if (symbol != null && market != null && symbol.length() > market.length()
                && symbol.toUpperCase(Locale.ROOT).startsWith(market.toUpperCase(Locale.ROOT))) {
            return symbol.substring(market.length());
        }
        return symbol;
    }

    /**
     * Returns 0 while no dyna quote has arrived, which is the same value as a quote that has no
     * price.
     */
    public double getLastPrice() {
        return dynaQuotation != null ? dynaQuotation.lastPrice : 0;
    }

    /**
     * Tests membership without regard to case. A null value never matches, and an empty options
     * list gives false.
     */
    private static boolean in(String value, String... options) {
        if (value == null) {
            return false;
        }
        for (String option : options) {
            if (option.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exchange and market are checked separately. For example, a null exchange with market "sz"
     * still returns true.
     */
    public boolean isHsExchange() {
        return in(exchange, "SHA", "SZA", "SH", "SZ") || in(market, "SH", "SZ", "SHA", "SZA");
    }

    public boolean isHkExchange() {
        return in(exchange, "HKEX", "HKSE", "HKINDEX", "HKIDX") || in(market, "HK", "HKEX", "HKINDEX", "HKIDX");
    }

    /**
     * USIDX is matched only in exchange, while USINDEX is matched in both fields. A stock whose
     * exchange and market are both null returns false here, as in the other checks.
     */
    public boolean isUsExchange() {
        return in(exchange, "NASDAQ", "NYSE", "AMEX", "USINDEX", "USIDX") || in(market, "US", "NASDAQ", "NYSE", "AMEX", "USINDEX");
    }

    /**
     * 期货、贵金属等交易所
     */
    public boolean isFuExchange() {
        // SSGE is the only name also accepted in market; the other venues match only through
        // exchange.
        return in(exchange, "SSGE", "SHFE", "DCE", "CZCE", "CFFEX", "INE", "COMEX", "NYMEX", "CBOT", "LME")
                || in(market, "SSGE");
    }

    /**
     * 板块（行业、概念、地区）
     */
    public boolean isPlate() {
        // HKSECTOR matches only in market, while BK and PLATE match in either field.
        return in(market, "BK", "PLATE", "HKSECTOR") || in(exchange, "BK", "PLATE");
    }

    /**
     * Copies every field of the other stock into this one; the quote parts are shared, not cloned.
     */
    public void copy(Stock other) {
        // Returns at once for null or for the same object. icon and stockDetail are taken by
        // reference, like the quote parts, so changes through either stock show in both.
        if (other == null || other == this) {
            return;
        }
        name = other.name;
        symbol = other.symbol;
        market = other.market;
        exchange = other.exchange;
        ei = other.ei;
        level = other.level;
        icon = other.icon;
        status = other.status;
        astatic = other.astatic;
        statistics = other.statistics;
        dynaQuotation = other.dynaQuotation;
        stockDetail = other.stockDetail;
        isTop = other.isTop;
        isFromSina = other.isFromSina;
        isAdd = other.isAdd;
        checked = other.checked;
        tradingUnit = other.tradingUnit;
        ttmdivshr = other.ttmdivshr;
        ttmepsxclx = other.ttmepsxclx;
        netProfTTM = other.netProfTTM;
    }

    @Override
    public boolean equals(Object o) {
        // Any object that is not a Stock is unequal. A stock with an empty market code equals only
        // itself, even when another stock's code is also empty, because the emptiness check runs
        // before the comparison.
        if (this == o) return true;
        if (!(o instanceof Stock)) return false;
        String code = getMarketCode();
        return !TextUtils.isEmpty(code) && code.equalsIgnoreCase(((Stock) o).getMarketCode());
    }

    @Override
    public int hashCode() {
        // Lower-cases with Locale.ROOT, so stocks whose codes differ only in case hash alike. For
        // example, "SH600000" and "sh600000" give the same hash, which keeps hashCode consistent
        // with equals.
        return getMarketCode().toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return "Stock{" + name + "(" + symbol + "." + market + "), exchange=" + exchange + "}";
    }

    /**
     * Serializable so that writeToParcel can carry it with writeSerializable.
     */
    public static class Icon implements Serializable {
        public String level;
        public String loanPercent;
        public String loanRate;
    }

    /**
     * 静态数据
     */
    public static class Static implements Serializable {
        public String name;
        public String symbol;
        public String market;
        public String exchange;
        /**
         * 每手股数
         */
        public int tradingUnit;
        /**
         * 价格小数位数
         */
        public int decimalDigits;
        public String currency;
        public long listDate;
        public double totalShares;
        public double circulatingShares;

        /**
         * Overwrites every field from other, zeros and nulls included; a null argument leaves this
         * object unchanged.
         */
        public void copy(Static other) {
            if (other == null) return;
            name = other.name;
            symbol = other.symbol;
            market = other.market;
            exchange = other.exchange;
            tradingUnit = other.tradingUnit;
            decimalDigits = other.decimalDigits;
            currency = other.currency;
            listDate = other.listDate;
            totalShares = other.totalShares;
            circulatingShares = other.circulatingShares;
        }
    }

    /**
     * 统计数据（昨收、开盘、涨跌停等）
     */
    public static class Statistics implements Serializable {
        public long tradingDay;
        public double preClosePrice;
        public double preSettlementPrice;
        public double openPrice;
        public double upLimitPrice;
        public double downLimitPrice;
        public double highestPrice52Week;
        public double lowestPrice52Week;

        /**
         * Follows the same rule as Static.copy: every field is overwritten, and a null argument
         * changes nothing.
         */
        public void copy(Statistics other) {
            if (other == null) return;
            tradingDay = other.tradingDay;
            preClosePrice = other.preClosePrice;
            preSettlementPrice = other.preSettlementPrice;
            openPrice = other.openPrice;
            upLimitPrice = other.upLimitPrice;
            downLimitPrice = other.downLimitPrice;
            highestPrice52Week = other.highestPrice52Week;
            lowestPrice52Week = other.lowestPrice52Week;
        }
    }
}
