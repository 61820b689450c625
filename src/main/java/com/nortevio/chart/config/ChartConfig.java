package com.nortevio.chart.config;

import com.nortevio.chart.index.IndexConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings shared by the futures charts: the markets the current chart screen shows and the
 * provider of contract details. {@link #release()} drops what a chart screen set; the contract
 * provider set at start-up stays.
 */
public final class ChartConfig {
    public static final int DEFAULT_DECIMAL_DIGITS = 2;

    private static final List<String> markets = new ArrayList<>();
    private static ContractProvider contractProvider;
    private static boolean initialized;

    private ChartConfig() {
    }

    /** Sets up the default index settings; later calls do nothing until {@link #release()}. */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        IndexConfig.initDefaults();
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setMarkets(List<String> symbols) {
        markets.clear();
        if (symbols != null) {
            markets.addAll(symbols);
        }
    }

    public static synchronized List<String> getMarkets() {
        return Collections.unmodifiableList(new ArrayList<>(markets));
    }

    public static synchronized boolean isChartMarket(String market) {
        return market != null && markets.contains(market);
    }

    public static synchronized void setContractProvider(ContractProvider provider) {
        contractProvider = provider;
    }

    public static synchronized ContractProvider getContractProvider() {
        return contractProvider;
    }

    /** Decimals of a contract from the provider, or {@link #DEFAULT_DECIMAL_DIGITS}. */
    public static int getDecimalDigits(String contractId) {
        ContractProvider provider = getContractProvider();
        return provider == null ? DEFAULT_DECIMAL_DIGITS : provider.getDecimalDigits(contractId);
    }

    public static synchronized void release() {
        markets.clear();
        initialized = false;
    }
}
