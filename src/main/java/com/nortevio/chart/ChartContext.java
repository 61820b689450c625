package com.nortevio.chart;

/**
 * State shared by the charts of one chart screen: the contract on show and whether the charts
 * are in full screen.
 */
public final class ChartContext {
    private static String currentContractId;
    private static boolean fullScreen;

    private ChartContext() {
    }

    public static synchronized String getCurrentContractId() {
        return currentContractId;
    }

    public static synchronized void setCurrentContractId(String contractId) {
        currentContractId = contractId;
    }

    public static synchronized boolean isFullScreen() {
        return fullScreen;
    }

    public static synchronized void setFullScreen(boolean value) {
        fullScreen = value;
    }

    public static synchronized void reset() {
        currentContractId = null;
        fullScreen = false;
    }
}
