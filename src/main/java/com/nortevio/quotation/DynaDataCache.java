package com.nortevio.quotation;

import quote.DynaOuterClass;

/**
 * The dynamic quote cache under the name the futures screens use; it reads {@link DynaCache}.
 */
public final class DynaDataCache {

    private DynaDataCache() {
    }

    public static DynaOuterClass.Dyna getDyna(String market, String instrument) {
        return DynaCache.getDyna(market, instrument);
    }
}
