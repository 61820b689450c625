package com.nortevio.chart.cache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chart data already loaded by the chart screens, kept by a key such as contract id plus line
 * type, so that switching back and forth does not load it again.
 */
public final class ChartCache {
    private static final ConcurrentHashMap<String, List<?>> CACHE = new ConcurrentHashMap<>();

    private ChartCache() {
    }

    public static void put(String key, List<?> data) {
        if (key == null) {
            return;
        }
        if (data == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, data);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> get(String key) {
        return key == null ? null : (List<T>) CACHE.get(key);
    }

    public static void remove(String key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }

    public static void clear() {
        CACHE.clear();
    }
}
