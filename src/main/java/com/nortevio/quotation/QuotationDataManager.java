package com.nortevio.quotation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import quote.DynaOuterClass;

/**
 * Takes the data the quotation client receives, keeps it in {@link DynaCache} and
 * {@link StatisticsCache}, and tells listeners which instrument changed. Callbacks run on the
 * main thread.
 */
public class QuotationDataManager {

    public interface OnQuotationListener {
        void onReceive(QuotationMessage.Content content);

        void onStatisticsChanged(String marketId, String instrumentID, StatisticsData statistics);
    }

    private static volatile QuotationDataManager instance;

    private final List<OnQuotationListener> listeners = new CopyOnWriteArrayList<>();

    public static QuotationDataManager getInstance() {
        if (instance == null) {
            synchronized (QuotationDataManager.class) {
                if (instance == null) {
                    instance = new QuotationDataManager();
                }
            }
        }
        return instance;
    }

    public void addListener(OnQuotationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnQuotationListener listener) {
        listeners.remove(listener);
    }

    /**
     * A new dynamic quote: cached, then announced to the data listeners and, with its quote time,
     * to the {@link QuotationManager} listeners.
     */
    public void onDynaReceived(String market, String instrument, DynaOuterClass.Dyna dyna, String time) {
        DynaCache.putDyna(market, instrument, dyna);
        final QuotationMessage.Content content = new QuotationMessage.Content(DataType.DYNA_DATA, market, instrument);
        final List<OnQuotationListener> targets = new ArrayList<>(listeners);
        MainThread.run(() -> {
            for (OnQuotationListener listener : targets) {
                listener.onReceive(content);
            }
        });
        QuotationManager.getInstance().notifyTimeUpdate(new QuoteMessage.TimeUpdate(DataType.DYNA_DATA, time));
    }

    /**
     * New statistics: cached, then announced to the data listeners.
     */
    public void onStatisticsReceived(final StatisticsData statistics) {
        if (statistics == null) {
            return;
        }
        StatisticsCache.putStatistics(statistics);
        final String market = statistics.getMarket();
        final String instrument = statistics.getInstrument();
        final QuotationMessage.Content content = new QuotationMessage.Content(DataType.STATISTIC, market, instrument);
        final List<OnQuotationListener> targets = new ArrayList<>(listeners);
        MainThread.run(() -> {
            for (OnQuotationListener listener : targets) {
                listener.onReceive(content);
                listener.onStatisticsChanged(market, instrument, statistics);
            }
        });
    }
}
