/*
 * A plain holder of one market's open flag and status text, stamped with when it was built.
 */
package com.nortevio.ngt.quotation.data;

/**
 * Whether a securities market is open, as last reported.
 */
public class MarketStatus {
    public String market;
    public boolean open;
    public String statusText;
    public long updateTime;

    public MarketStatus() {
    }

    public MarketStatus(String market, boolean open, String statusText) {
        this.market = market;
        this.open = open;
        this.statusText = statusText;
        // Stamps the current wall-clock millis; the no-arg constructor leaves updateTime at 0.
        this.updateTime = System.currentTimeMillis();
    }

    public boolean isOpen() {
        return open;
    }
}
