package com.nortevio.quotation;

import java.util.concurrent.ConcurrentHashMap;

import quote.DynaOuterClass;

/**
 * The latest dynamic quote of each instrument, keyed by market and instrument id.
 */
public final class DynaCache {
    private static final ConcurrentHashMap<String, DynaOuterClass.Dyna> CACHE = new ConcurrentHashMap<>();

    private DynaCache() {
    }

    public static DynaOuterClass.Dyna getDyna(String market, String instrument) {
        return CACHE.get(QuoteKey.key(market, instrument));
    }

    public static void putDyna(String market, String instrument, DynaOuterClass.Dyna dyna) {
        if (dyna == null) {
            CACHE.remove(QuoteKey.key(market, instrument));
        } else {
            CACHE.put(QuoteKey.key(market, instrument), dyna);
        }
    }

    public static void clear() {
        CACHE.clear();
    }
}
