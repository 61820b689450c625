/*
 * Holds the chart colour set that the chart views read on every draw through the static field
 * ChartThemes.ChartTheme.colors. The set starts out with the white theme's values.
 * ThemeConfig.setTheme replaces the whole object with a new one built for the chosen theme. Views
 * therefore pick up the change on their next draw and get no notification.
 */
package com.nortevio.stock.chart.theme;

import com.nortevio.stock.chart.R;

/**
 * Colors used to draw the charts, for the current {@link ThemeConfig.Theme}.
 */
public final class ChartThemes {

    private ChartThemes() {
    }

    public static final class ChartTheme {
        /**
         * Replaced, never changed in place, on each theme switch, so a reference kept elsewhere
         * still holds the old colours.
         */
        public static ChartThemeColors colors = ChartThemeColors.create(ThemeConfig.Theme.WHITE);

        private ChartTheme() {
        }
    }

    public static class ChartThemeColors {
        public int chartContainerBg;
        public int chartBg;
        public int gridColor;
        public int axisTextColor;
        public int priceLineColor;
        public int priceFillColor;
        public int avgLineColor;
        public int riseColor;
        public int fallColor;
        public int flatColor;
        public int highlightColor;
        public int highlightTextColor;
        public int highlightTextBg;
        public int labelTextColor;
        public int labelBg;
        public int netRemindBg;
        /** Drawable resource of the "tap to reload" hint. */
        public int netRemindIcon;

        static ChartThemeColors create(ThemeConfig.Theme theme) {
            // Any theme other than BLACK, null included, gets the light values.
            boolean dark = theme == ThemeConfig.Theme.BLACK;
            ChartThemeColors colors = new ChartThemeColors();
            colors.chartContainerBg = dark ? 0xFF1B1E27 : 0xFFFFFFFF;
            // The chart background, the flat colour and the reload-hint background are copied from
            // other fields, so they change together with those fields.
            colors.chartBg = colors.chartContainerBg;
            colors.gridColor = dark ? 0xFF2C303B : 0xFFEEEEEE;
            colors.axisTextColor = dark ? 0xFF9A9DA6 : 0xFF999999;
            colors.priceLineColor = 0xFF4A90E2;
            colors.priceFillColor = 0x224A90E2;
            colors.avgLineColor = 0xFFF5A623;
            colors.riseColor = 0xFFE93030;
            colors.fallColor = 0xFF18B15F;
            colors.flatColor = colors.axisTextColor;
            colors.highlightColor = dark ? 0xFFBBBBBB : 0xFF666666;
            colors.highlightTextColor = 0xFFFFFFFF;
            colors.highlightTextBg = dark ? 0xFF3A3F4C : 0xFF666666;
            colors.labelTextColor = 0xFFFFFFFF;
            colors.labelBg = 0xCCE93030;
            colors.netRemindBg = colors.chartContainerBg;
            colors.netRemindIcon = R.drawable.chart_net_remind;
            return colors;
        }
    }
}
