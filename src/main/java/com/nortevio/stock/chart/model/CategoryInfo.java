package com.nortevio.stock.chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.data.Stock;
import com.nortevio.stock.chart.util.QuotationTypeUtil;

import java.util.Locale;

/**
 * What a chart shows: the security (market, code, exchange, name) and how to chart it.
 * {@link #id} is the lower-case market followed by the code, e.g. "sh600000".
 */
public class CategoryInfo implements Parcelable {
    public String id = "";
    public String market = "";
    public String code = "";
    public String exchange;
    public String name;
    /** 0 for a plain security; other values mark derived categories without price adjustment. */
    public int type;
    /** A sector (industry, concept or custom plate). */
    public boolean isPlate;
    /** Whether the Taiji lines may be shown. */
    public boolean showTJX;
    /** Whether the intraday chart shows the US stock detail panel. */
    public boolean isUSDetail;
    /** Shares outstanding, for turnover; 0 or less while unknown. */
    public double shareOut;
    private boolean hkUsHsgt;

    public CategoryInfo() {
    }

    public void setMarketCode(String market, String code) {
        this.market = market == null ? "" : market;
        this.code = code == null ? "" : code;
        this.id = this.market.toLowerCase(Locale.ROOT) + this.code;
    }

    public String getMarketCode() {
        return market + code;
    }

    /** A HK, US or HS sector reached through the Stock Connect lists. */
    public boolean isHkUsHsgt() {
        return hkUsHsgt;
    }

    public void setHkUsHsgt(boolean hkUsHsgt) {
        this.hkUsHsgt = hkUsHsgt;
    }

    public BondCategory getBondCategory() {
        String lower = market.toLowerCase(Locale.ROOT);
        if (lower.startsWith("hk")) {
            return BondCategory.HK;
        }
        if (lower.startsWith("us")) {
            return BondCategory.US;
        }
        return BondCategory.HS;
    }

    public QuotationType getQuotationType() {
        if (isPlate) {
            return QuotationType.PLATE;
        }
        return QuotationTypeUtil.getType(getMarketCode());
    }

    public Stock getStock() {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = code;
        stock.exchange = exchange;
        stock.name = name;
        return stock;
    }

    protected CategoryInfo(Parcel in) {
        id = in.readString();
        market = in.readString();
        code = in.readString();
        exchange = in.readString();
        name = in.readString();
        type = in.readInt();
        isPlate = in.readByte() != 0;
        showTJX = in.readByte() != 0;
        isUSDetail = in.readByte() != 0;
        shareOut = in.readDouble();
        hkUsHsgt = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(market);
        dest.writeString(code);
        dest.writeString(exchange);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeByte((byte) (isPlate ? 1 : 0));
        dest.writeByte((byte) (showTJX ? 1 : 0));
        dest.writeByte((byte) (isUSDetail ? 1 : 0));
        dest.writeDouble(shareOut);
        dest.writeByte((byte) (hkUsHsgt ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
