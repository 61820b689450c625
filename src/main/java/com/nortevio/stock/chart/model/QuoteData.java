package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

/**
 * One point of a chart: a minute of an intraday line or one bar of a K line.
 */
public class QuoteData {
    public DateTime tradeDate;
    public float open;
    public float high;
    public float low;
    public float close;
    /** Average price up to this minute (intraday lines). */
    public float avg;
    public long volume;
    public double amount;
    /** Previous close of the day the point belongs to. */
    public float preClose;

    public QuoteData() {
    }

    public QuoteData(DateTime tradeDate, float open, float high, float low, float close, long volume) {
        this.tradeDate = tradeDate;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    public long getTime() {
        return tradeDate == null ? 0 : tradeDate.getMillis();
    }
}
