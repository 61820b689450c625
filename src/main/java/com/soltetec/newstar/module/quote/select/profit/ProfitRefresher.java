/*
 * Polls the quote list API for the day's position and passes its stock average to a listener as
 * the profit. start posts a Runnable on a main-looper Handler that fetches and then re-posts
 * itself, so the first request goes out at once and the next ones follow at each interval. stop
 * removes that Runnable and cancels the pending request. Each fetch cancels the previous
 * subscription first, so at most one request is live and an older reply cannot arrive after a
 * newer request.
 */
package com.soltetec.newstar.module.quote.select.profit;

import android.os.Handler;
import android.os.Looper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.TodayPosition;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * While started, asks for the day's position every 30 seconds and reports its average profit.
 * The day's position holds no suggestion score (only its character, 积极 or 谨慎), so
 * onSuggestChanged is not called.
 */
public class ProfitRefresher {

    public interface Listener {
        void onProfitChanged(double newProfit);

        void onSuggestChanged(double score);
    }

    /**
     * 30 * 1000 = 30,000 ms between one run of refresh and the next.
     */
    private static final long INTERVAL_MS = 30 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Subscription subscription;
    private boolean running;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            fetch();
            // The delay counts from when the request is sent, not from when its reply arrives, so
            // a slow reply does not push back the next poll.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // Without this flag a second start would queue a second copy of refresh, and polling would
        // run twice as often.
        if (running) {
            return;
        }
        running = true;
        handler.post(refresh);
    }

    public void stop() {
        running = false;
        // The Runnable re-posts itself, so removing the queued copy is what ends the loop.
        handler.removeCallbacks(refresh);
        // Cancelling the in-flight request means the listener hears nothing after stop.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void fetch() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = HttpApiFactory.getQuoteListApi().getTodayPosition()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<TodayPosition>>() {
                    @Override
                    public void onNext(Result<TodayPosition> result) {
                        // A missing listener, result or data ends the call quietly. A null
                        // stockaverage also sends nothing, so onProfitChanged only ever receives a
                        // real value.
                        if (listener == null || result == null || result.data == null) {
                            return;
                        }
                        if (result.data.getStockaverage() != null) {
                            listener.onProfitChanged(result.data.getStockaverage().doubleValue());
                        }
                    }
                });
    }
}
