package com.nortevio.quotation;

import java.util.Objects;

/**
 * Identifies one instrument on the quotation server: its market id and instrument id.
 */
public class QuoteKey {
    private String market;
    private String instrument;

    public QuoteKey() {
    }

    public QuoteKey(String market, String instrument) {
        this.market = market;
        this.instrument = instrument;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getInstrument() {
        return instrument;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    /** Key used by the caches: market and instrument joined by a dot. */
    public String getKey() {
        return key(market, instrument);
    }

    static String key(String market, String instrument) {
        return (market == null ? "" : market) + "." + (instrument == null ? "" : instrument);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuoteKey)) return false;
        QuoteKey other = (QuoteKey) o;
        return Objects.equals(market, other.market) && Objects.equals(instrument, other.instrument);
    }

    @Override
    public int hashCode() {
        return Objects.hash(market, instrument);
    }

    @Override
    public String toString() {
        return getKey();
    }
}
