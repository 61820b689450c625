/*
 * Fetches a page of recommended video news from HeadlineModel and reports each stage to the view.
 * Each load cancels the previous request, clears the sort cursor, shows loading, and then shows
 * empty, content plus the list, or error depending on the outcome. Subscriptions are cancelled in
 * onDestroy so no callback reaches the view after it is gone.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Context;

import com.nortevio.appframework.ModelPresenter;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.headline.HeadlineModel;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Subscription;

public class VideoRecommendPresenter extends ModelPresenter<HeadlineModel, VideoRecommendView> {
    private Subscription loadSubscription;
    private Subscription refreshSubscription;
    private Long lastSortTimestamp = null;
    private Context context;

    public VideoRecommendPresenter(Context context, VideoRecommendView videoRecommendView) {
        super(new HeadlineModel(), videoRecommendView);
        this.context = context;
    }

    public void loadRecommendList(int pageSize) {
        // Cancels an in-flight load so that a slower earlier response cannot overwrite the newer
        // one.
        this.unsubscribe(this.loadSubscription);
        // Cleared before the request, so every call passes null rather than the cursor saved from
        // the previous result.
        lastSortTimestamp = null;
        view.showLoading();
        loadSubscription = model.getNewsList(context, "zxg.video", null, lastSortTimestamp, null, "DOWN", "4", pageSize)
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        handleResult((Result<List<RecommendInfo>>) data);
                    }

                    public void handleResult(Result<List<RecommendInfo>> result) {
                        view.hideLoading();
                        // A null result, a failed result, missing data and an empty list all lead
                        // to the same empty state.
                        if (result == null || !result.isNewSuccess() || result.data == null || result.data.size() <= 0) {
                            view.showEmpty();
                        } else {
                            view.showContent();
                            view.showRecommendList(result.data);
                            // Saves the last item's sortTimestamp as the cursor; the next
                            // loadRecommendList clears it again before it is used.
                            lastSortTimestamp = result.data.get(result.data.size() - 1).sortTimestamp;
                        }
                    }

                    @Override
                    public void onError(ApiException error) {
                        // The superclass handler runs first, then loading is hidden and the error
                        // state is shown, which gives the user a retry tap.
                        super.onError(error);
                        view.hideLoading();
                        view.showError();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unsubscribeAll();
    }

    private void unsubscribeAll() {
        this.unsubscribe(loadSubscription);
        this.unsubscribe(refreshSubscription);
    }

    private void unsubscribe(Subscription rx) {
        // Null and already-cancelled subscriptions are skipped, so this can be called before any
        // load or more than once.
        if (rx != null && !rx.isUnsubscribed()) {
            rx.unsubscribe();
        }
    }
}
