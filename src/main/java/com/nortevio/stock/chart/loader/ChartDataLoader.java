/*
 * Keeps a security's chart points in a map keyed by line type and price adjustment. Queries run on
 * one shared background thread, store() merges each reply into the map, and results or failures
 * are posted to the main thread through the data and query callbacks. A generation counter, bumped
 * by release(), makes the loader drop posted replies from older queries. Polling runs from the
 * main handler: each round asks for newer intraday points and the latest quote, and a round is
 * skipped while the previous one is unfinished or the callback reports the chart hidden.
 */
package com.nortevio.stock.chart.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nortevio.stock.chart.listener.ChartLoadingListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.util.LineTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the chart data of one security from the {@link ChartDataSource}, keeps what it loaded per
 * line type and price adjustment, and polls for new data while asked to. Queries run one after
 * the other on a background thread; callbacks come on the main thread.
 */
public class ChartDataLoader {
    /**
     * Delay between poll rounds; the first round runs one interval after startPolling, not at
     * once.
     */
    private static final long POLL_INTERVAL_MS = 5000;
    /**
     * Static and single-threaded, so the queries of every loader run one at a time in submission
     * order; the daemon thread does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "chart-data-loader");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Volatile because it is read on the executor thread; static, so it is shared by all loaders.
     */
    private static volatile ChartDataSource dataSource;

    private final CategoryInfo categoryInfo;
    private final String tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by synchronizing on the map itself, since store() writes on the executor thread
     * while getData and clearData run on the caller's thread.
     */
    private final Map<String, List<QuoteData>> dataMap = new HashMap<>();
    /**
     * Last adjustment asked for each line type; poll() reuses it and falls back to BFQ for a line
     * type never queried.
     */
    private final Map<LineType, FQType> lastFqTypes = new HashMap<>();

    private LineType lineType = LineType.avg;
    private ChartCallbacks.ChartDataCallback dataCallback;
    private ChartCallbacks.ChartQueryCallback queryCallback;
    private boolean polling;
    /** Bumped by release(), so replies to earlier queries are dropped. */
    private int generation;
    /** A poll's queries are still under way: the next poll waits for them instead of queueing more. */
    private volatile boolean pollPending;

    /**
     * Reschedules itself after each round while polling is on; the flag check covers a run already
     * taken off the queue when stopPolling was called.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!polling) {
                return;
            }
            poll();
            mainHandler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    private ChartDataLoader(CategoryInfo categoryInfo, String tag) {
        this.categoryInfo = categoryInfo;
        this.tag = tag;
    }

    public static ChartDataLoader create(CategoryInfo categoryInfo, String tag) {
        return new ChartDataLoader(categoryInfo, tag);
    }

    /** Sets where every loader gets its data from; null leaves every query failing. */
    public static void setDataSource(ChartDataSource source) {
        dataSource = source;
    }

    public static ChartDataSource getDataSource() {
        return dataSource;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setLineType(LineType lineType) {
        // A null argument keeps the previous line type.
        if (lineType != null) {
            this.lineType = lineType;
        }
    }

    public LineType getLineType() {
        return lineType;
    }

    /** Starts from an empty store. */
    public void init() {
        // Clears only the data; polling, callbacks and the generation stay as they are.
        synchronized (dataMap) {
            dataMap.clear();
        }
    }

    public void setDataCallback(ChartCallbacks.ChartDataCallback callback) {
        this.dataCallback = callback;
    }

    public void setQueryCallback(ChartCallbacks.ChartQueryCallback callback) {
        this.queryCallback = callback;
    }

    public void startPolling() {
        // Repeated calls do not schedule a second poll chain.
        if (polling) {
            return;
        }
        polling = true;
        mainHandler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
    }

    public void stopPolling() {
        polling = false;
        mainHandler.removeCallbacks(pollRunnable);
    }

    public boolean isPolling() {
        return polling;
    }

    /** Stops polling and drops the replies of queries still under way; the data stays. */
    public void release() {
        stopPolling();
        // Replies already posted compare their captured generation with this new value and are
        // dropped; their data may still have been stored.
        generation++;
    }

    private static String key(LineType lineType, FQType fqType) {
        // The toString values of both enums joined by an underscore, so each line type and
        // adjustment pair has its own list.
        return lineType + "_" + fqType;
    }

    /** Everything loaded for the line and adjustment, oldest first, or null when nothing is. */
    public List<QuoteData> getData(LineType lineType, FQType fqType) {
        synchronized (dataMap) {
            List<QuoteData> data = dataMap.get(key(lineType, fqType));
            // Returns a copy, so callers can read it while the executor merges new points into the
            // stored list.
            return data == null ? null : new ArrayList<>(data);
        }
    }

    public void clearData(LineType lineType, FQType fqType) {
        synchronized (dataMap) {
            dataMap.remove(key(lineType, fqType));
        }
    }

    /** Changes the adjustment of a line type and tells the query callback. */
    public void changeFqType(LineType lineType, FQType fqType) {
        // Only records the adjustment and notifies; no query is made here.
        lastFqTypes.put(lineType, fqType);
        ChartCallbacks.ChartQueryCallback callback = queryCallback;
        if (callback != null) {
            callback.onFqTypeChanged(lineType, fqType);
        }
    }

    /**
     * Derives the range from held data: FUTURE sets from to the newest held time and HISTORY sets
     * to to the oldest; with nothing held, or for NORMAL, both stay 0. With held times 1000, 2000,
     * 3000, FUTURE gives from=3000, to=0 and HISTORY gives from=0, to=1000.
     */
    public void queryData(final LineType lineType, final QueryType queryType, final FQType fqType) {
        lastFqTypes.put(lineType, fqType);
        long from = 0;
        long to = 0;
        List<QuoteData> held = getData(lineType, fqType);
        if (held != null && !held.isEmpty()) {
            if (queryType == QueryType.FUTURE) {
                from = held.get(held.size() - 1).getTime();
            } else if (queryType == QueryType.HISTORY) {
                to = held.get(0).getTime();
            }
        }
        submit(lineType, queryType, fqType, from, to, false);
    }

    /** Loads the current line type for a time range (seconds), replacing what is held. */
    public void queryHistory(long fromTime, long toTime, FQType fqType) {
        // Uses the loader's current line type, and replace=true discards whatever is held for it.
        lastFqTypes.put(lineType, fqType);
        submit(lineType, QueryType.HISTORY, fqType, fromTime, toTime, true);
    }

    private void submit(final LineType lineType, final QueryType queryType, final FQType fqType,
                        final long from, final long to, final boolean replace) {
        // Captured on the calling thread so the main-thread posts can tell whether release() ran
        // in between.
        final int requestGeneration = generation;
        final String id = categoryInfo == null ? "" : categoryInfo.id;
        EXECUTOR.execute(() -> {
            List<QuoteData> reply = null;
            // Read once so one query sees one source even if setDataSource runs meanwhile.
            ChartDataSource source = dataSource;
            if (source != null) {
                try {
                    reply = source.load(categoryInfo, lineType, queryType, fqType, from, to);
                } catch (Exception e) {
                    // A thrown exception leaves reply null, so it is reported the same way as a
                    // missing source.
                    Log.w(tag, "chart query failed: " + lineType + " " + queryType, e);
                }
            }
            if (reply == null) {
                mainHandler.post(() -> {
                    ChartCallbacks.ChartQueryCallback callback = queryCallback;
                    if (requestGeneration == generation && callback != null) {
                        // Failures go to the query callback and nothing is stored.
                        callback.onChartRequested(id, lineType, queryType, fqType);
                    }
                });
                return;
            }
            // The reply is copied so the loader does not share the source's list.
            final List<QuoteData> data = new ArrayList<>(reply);
            // Stored before posting, so getData called inside onReceiveData already sees the
            // merged points.
            store(lineType, queryType, fqType, data, replace);
            mainHandler.post(() -> {
                ChartCallbacks.ChartDataCallback callback = dataCallback;
                if (requestGeneration == generation && callback != null) {
                    callback.onReceiveData(data, id, lineType, queryType, fqType);
                }
            });
        });
    }

    private void store(LineType lineType, QueryType queryType, FQType fqType, List<QuoteData> data, boolean replace) {
        synchronized (dataMap) {
            String key = key(lineType, fqType);
            List<QuoteData> held = dataMap.get(key);
            // A replace query, a NORMAL query, or nothing held so far stores the reply as it is,
            // even when it is empty.
            if (replace || queryType == QueryType.NORMAL || held == null) {
                dataMap.put(key, new ArrayList<>(data));
                return;
            }
            // An empty incremental reply keeps the held points.
            if (data.isEmpty()) {
                return;
            }
            List<QuoteData> merged = new ArrayList<>();
            if (queryType == QueryType.HISTORY) {
                // Keeps only new points older than the first held one; with held 3000, 4000 and
                // reply 1000, 2000, 3000 the result is 1000, 2000, 3000, 4000. An empty held list
                // keeps the whole reply through Long.MAX_VALUE.
                long firstHeld = held.isEmpty() ? Long.MAX_VALUE : held.get(0).getTime();
                for (QuoteData point : data) {
                    if (point.getTime() < firstHeld) {
                        merged.add(point);
                    }
                }
                merged.addAll(held);
            } else {
                // FUTURE: new points replace held ones from the first new time on, since the last
                // minute or bar keeps changing until it closes.
                long firstNew = data.get(0).getTime();
                // With held 1000, 2000, 3000 and reply 3000, 4000 the result is 1000, 2000, then
                // the new 3000 and 4000. This relies on both lists being oldest first.
                for (QuoteData point : held) {
                    if (point.getTime() < firstNew) {
                        merged.add(point);
                    }
                }
                merged.addAll(data);
            }
            dataMap.put(key, merged);
        }
    }

    private void poll() {
        ChartCallbacks.ChartDataCallback callback = dataCallback;
        if (callback == null) {
            return;
        }
        // One round at a time: pollPending stays set until this round's quote task finishes.
        if (pollPending || callback instanceof ChartLoadingListener && ((ChartLoadingListener) callback).isChartHidden()) {
            return;
        }
        // The FUTURE query below is submitted before the quote task, and the executor is
        // single-threaded, so clearing the flag at the end of the quote task means both jobs of
        // the round are done.
        pollPending = true;
        // Non-intraday line types only get the quote on each round.
        if (LineTypeUtils.isIntraday(lineType)) {
            FQType fqType = lastFqTypes.containsKey(lineType) ? lastFqTypes.get(lineType) : FQType.BFQ;
            queryData(lineType, QueryType.FUTURE, fqType);
        }
        final int requestGeneration = generation;
        EXECUTOR.execute(() -> {
            ChartDataSource source = dataSource;
            QuoteData quote = null;
            try {
                quote = source == null ? null : source.loadQuote(categoryInfo);
            } catch (Exception e) {
                Log.w(tag, "quote poll failed", e);
            } finally {
                // Cleared in finally so a failing quote load cannot block later rounds.
                pollPending = false;
            }
            if (quote == null) {
                // A round without a quote sends no callback.
                return;
            }
            final QuoteData latest = quote;
            mainHandler.post(() -> {
                ChartCallbacks.ChartDataCallback target = dataCallback;
                if (requestGeneration == generation && target != null) {
                    target.onQuoteUpdate(latest);
                }
            });
        });
    }
}
