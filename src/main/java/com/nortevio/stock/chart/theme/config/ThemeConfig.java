package com.nortevio.stock.chart.theme.config;

/**
 * The chart theme settings under their older package; everything lives in
 * {@link com.nortevio.stock.chart.theme.ThemeConfig}.
 */
public class ThemeConfig extends com.nortevio.stock.chart.theme.ThemeConfig {
}
