package com.nortevio.stock.chart.model.avg;

import org.joda.time.DateTime;

/**
 * A label on the intraday chart: at a time, a stock name and its price limit text.
 */
public class AvgDataItem {
    public DateTime tradeDate;
    public String stockName;
    public String priceLimit;

    public AvgDataItem() {
    }

    public AvgDataItem(DateTime tradeDate, String stockName, String priceLimit) {
        this.tradeDate = tradeDate;
        this.stockName = stockName;
        this.priceLimit = priceLimit;
    }
}
