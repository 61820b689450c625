package com.nortevio.stock.chart.model;

/**
 * The chart periods: the intraday lines (today, five days) and the K lines from one minute to one
 * month. {@link #value} is the key used in layouts and requests, {@link #name} the caption.
 */
public enum LineType {
    avg("avg", "分时"),
    avg5d("avg5d", "五日"),
    k1m("k1m", "1分"),
    k5m("k5m", "5分"),
    k15m("k15m", "15分"),
    k30m("k30m", "30分"),
    k60m("k60m", "60分"),
    k1d("k1d", "日K"),
    k1w("k1w", "周K"),
    k1M("k1M", "月K");

    public final String value;
    public final String name;

    LineType(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /** The line type with this value, or null for an unknown or null value. */
    public static LineType fromValue(String value) {
        if (value == null) {
            return null;
        }
        for (LineType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
