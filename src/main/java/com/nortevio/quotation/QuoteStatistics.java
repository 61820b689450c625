package com.nortevio.quotation;

/**
 * Daily statistics of an instrument, as the quote screens read them.
 */
public interface QuoteStatistics {
    String getMarket();

    String getInstrument();

    double getOpen();

    double getPreClose();

    double getPreSettlement();

    double getLimitUp();

    double getLimitDown();
}
