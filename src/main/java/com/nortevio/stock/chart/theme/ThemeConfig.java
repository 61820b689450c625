/*
 * Keeps the current theme and the theme objects derived from it in public static fields that other
 * code reads directly. setTheme maps null to WHITE and then rebuilds the tab styles, the quote
 * colours and the chart colours held in ChartThemes. Once it returns, all of them describe the
 * same theme. Each create call builds a fresh object, so a caller holding an earlier reference
 * keeps the previous theme's values.
 */
package com.nortevio.stock.chart.theme;

/**
 * The current look of the charts and quote texts: a white (light) or black (dark) theme.
 * {@link #setTheme(Theme)} swaps all theme objects at once.
 */
public class ThemeConfig {

    public enum Theme {
        WHITE,
        BLACK
    }

    public static Theme theme = Theme.WHITE;
    public static ChartTheme chartTheme = ChartTheme.create(Theme.WHITE);
    public static QuoteTheme quoteTheme = QuoteTheme.create(Theme.WHITE);

    public static void setTheme(Theme newTheme) {
        // A null theme falls back to WHITE instead of leaving the fields as they were.
        Theme value = newTheme == null ? Theme.WHITE : newTheme;
        theme = value;
        chartTheme = ChartTheme.create(value);
        quoteTheme = QuoteTheme.create(value);
        // Also replaces the colour set the chart views draw with, which lives in a separate class
        // and would otherwise stay on the old theme.
        ChartThemes.ChartTheme.colors = ChartThemes.ChartThemeColors.create(value);
    }

    /** The line type tabs above the chart. Sizes are in dp. */
    public static class TabTheme {
        public int backgroundColor;
        public int lineColor;
        public int indicatorColor;
        public float indicatorHeight;
        public float cornerRadius;
        public int textColor;
        public int selectedTextColor;
        public boolean textBold;
    }

    /** The bar holding the tabs. Sizes are in dp. */
    public static class TabContainerTheme {
        public int backgroundColor;
        public int lineColor;
        public float lineWidth;
    }

    public static class ChartTheme {
        public final TabTheme tab = new TabTheme();
        public final TabContainerTheme tabContainer = new TabContainerTheme();

        static ChartTheme create(Theme theme) {
            ChartTheme chartTheme = new ChartTheme();
            // Only BLACK gives the dark colours; any other value gets the light ones.
            boolean dark = theme == Theme.BLACK;
            TabTheme tab = chartTheme.tab;
            tab.backgroundColor = dark ? 0xFF1B1E27 : 0xFFFFFFFF;
            tab.lineColor = dark ? 0xFF2C303B : 0xFFEEEEEE;
            tab.indicatorColor = 0xFFE93030;
            tab.indicatorHeight = 2f;
            tab.cornerRadius = 2f;
            tab.textColor = dark ? 0xFF9A9DA6 : 0xFF666666;
            tab.selectedTextColor = dark ? 0xFFFFFFFF : 0xFF272D41;
            tab.textBold = false;
            TabContainerTheme container = chartTheme.tabContainer;
            // The container copies the tab's background and line colours, so the two always match.
            container.backgroundColor = tab.backgroundColor;
            container.lineColor = tab.lineColor;
            container.lineWidth = 1f;
            return chartTheme;
        }
    }

    /** Colors of rising, falling and unchanged quotes. */
    public static class QuoteTheme {
        public int riseColor;
        public int fallColor;
        public int flatColor;

        static QuoteTheme create(Theme theme) {
            QuoteTheme quoteTheme = new QuoteTheme();
            quoteTheme.riseColor = 0xFFE93030;
            quoteTheme.fallColor = 0xFF18B15F;
            quoteTheme.flatColor = theme == Theme.BLACK ? 0xFF9A9DA6 : 0xFF999999;
            return quoteTheme;
        }

        public int colorOf(double change) {
            // Positive change gives riseColor and negative change gives fallColor. Zero gives
            // flatColor, and so does NaN, since both comparisons are false for it. For example,
            // colorOf(-0.3) returns fallColor.
            return change > 0 ? riseColor : change < 0 ? fallColor : flatColor;
        }
    }
}
