package com.nortevio.chart.index;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one chart index (a line drawn over the chart, such as the average price line or
 * the moving averages): its periods and the colors of its lines. Looked up by name.
 */
public class IndexConfig {
    private static final Map<String, IndexConfig> CONFIGS = new HashMap<>();

    private final String name;
    private int[] colors = new int[0];
    private int[] periods = new int[0];

    public IndexConfig(String name) {
        this.name = name;
    }

    /** The settings of the named index, created empty when asked for the first time. */
    public static synchronized IndexConfig get(String name) {
        IndexConfig config = CONFIGS.get(name);
        if (config == null) {
            config = new IndexConfig(name);
            CONFIGS.put(name, config);
        }
        return config;
    }

    /** Default periods and colors of the built-in indices, where none are set yet. */
    public static synchronized void initDefaults() {
        IndexConfig ma = get("MA");
        if (ma.periods.length == 0) {
            ma.setPeriods(new int[]{5, 10, 20});
        }
        if (ma.colors.length == 0) {
            ma.setColors(new int[]{0xFFF5A623, 0xFF4A90E2, 0xFFD0021B});
        }
        IndexConfig avg = get("AVG");
        if (avg.colors.length == 0) {
            avg.setColors(new int[]{0xFF4A90E2, 0xFFF5A623});
        }
        IndexConfig volume = get("VOLUME");
        if (volume.periods.length == 0) {
            volume.setPeriods(new int[]{5, 10});
        }
    }

    public String getName() {
        return name;
    }

    public int[] getColors() {
        return colors.clone();
    }

    public void setColors(int[] colors) {
        this.colors = colors == null ? new int[0] : colors.clone();
    }

    /** The color of line i, or the given fallback when fewer colors are set. */
    public int getColor(int i, int fallback) {
        return i >= 0 && i < colors.length ? colors[i] : fallback;
    }

    public int[] getPeriods() {
        return periods.clone();
    }

    public void setPeriods(int[] periods) {
        this.periods = periods == null ? new int[0] : periods.clone();
    }
}
