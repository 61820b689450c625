package com.nortevio.quotation;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The latest daily statistics of each instrument, keyed by market and instrument id.
 */
public final class StatisticsCache {
    private static final ConcurrentHashMap<String, StatisticsData> CACHE = new ConcurrentHashMap<>();

    private StatisticsCache() {
    }

    public static StatisticsData getStatistics(String market, String instrument) {
        return CACHE.get(QuoteKey.key(market, instrument));
    }

    public static void putStatistics(StatisticsData statistics) {
        if (statistics != null) {
            CACHE.put(QuoteKey.key(statistics.getMarket(), statistics.getInstrument()), statistics);
        }
    }

    /** The previous close, or 0 while no statistics arrived. */
    public static double getPreClosePrice(String market, String instrument) {
        StatisticsData statistics = getStatistics(market, instrument);
        return statistics == null ? 0 : statistics.getPreClose();
    }

    /** The previous settlement, or 0 while no statistics arrived. */
    public static double getPreSettlementPrice(String market, String instrument) {
        StatisticsData statistics = getStatistics(market, instrument);
        return statistics == null ? 0 : statistics.getPreSettlement();
    }

    public static void clear() {
        CACHE.clear();
    }
}
