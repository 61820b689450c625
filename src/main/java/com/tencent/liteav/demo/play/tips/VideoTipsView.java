/*
 * Holds the player's four overlays and makes each on first show through an overridable create
 * method, wiring its button to the one TipsListener. Every show method goes through showOnly,
 * which hides the other made overlays before showing its own, so at most one is visible; hideAll
 * hides them all. The listener is read when a button is pressed, so it may be set before or after
 * the overlays exist.
 */
package com.tencent.liteav.demo.play.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.tips.error.BaseErrorView;
import com.tencent.liteav.demo.play.tips.error.ErrorView;
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading;
import com.tencent.liteav.demo.play.tips.loading.NetLoadingView;
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView;
import com.tencent.liteav.demo.play.tips.netchange.NetChangeView;
import com.tencent.liteav.demo.play.tips.replay.BaseReplayView;
import com.tencent.liteav.demo.play.tips.replay.VodReplayView;

/**
 * The overlays of the player: loading, error, network change and replay. At most one shows at a
 * time. Each is made by its create method the first time it is needed, so subclasses choose the
 * views by overriding those.
 */
public class VideoTipsView extends FrameLayout {

    /** What the player hears from the overlays. */
    public interface TipsListener {
        void onRetry();

        void onContinuePlay();

        void onReplay();
    }

    /**
     * Each stays null until its first show, so the getters can return null.
     */
    private BaseErrorView errorView;
    private BaseNetChangeView netChangeView;
    private BaseNetLoading netLoadingView;
    private BaseReplayView replayView;
    private TipsListener tipsListener;

    public VideoTipsView(Context context) {
        this(context, null);
    }

    public VideoTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTipsListener(TipsListener listener) {
        this.tipsListener = listener;
    }

    /**
     * Called at most once per tips view, from its ensure method, which keeps the result, so
     * overrides needn't cache.
     */
    protected BaseErrorView createErrorView() {
        return new ErrorView(getContext());
    }

    protected BaseNetChangeView createNetChangeView() {
        return new NetChangeView(getContext());
    }

    protected BaseNetLoading createNetLoadingView() {
        return new NetLoadingView(getContext());
    }

    /**
     * Defaults to the on-demand replay view; override this to change it.
     */
    protected BaseReplayView createReplayTipView() {
        return new VodReplayView(getContext());
    }

    /** The error overlay, or null until an error was shown. */
    public BaseErrorView getErrorView() {
        return errorView;
    }

    public BaseNetChangeView getNetChangeView() {
        return netChangeView;
    }

    public BaseNetLoading getNetLoadingView() {
        return netLoadingView;
    }

    public BaseReplayView getReplayView() {
        return replayView;
    }

    /**
     * Added hidden so a newly made overlay shows only through showOnly. Later overlays stack above
     * earlier ones.
     */
    private void add(View view) {
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private BaseErrorView ensureErrorView() {
        if (errorView == null) {
            errorView = createErrorView();
            // The lambda checks the listener at click time, so with no listener set the button
            // does nothing.
            errorView.setOnRetryClickListener(() -> {
                if (tipsListener != null) {
                    tipsListener.onRetry();
                }
            });
            add(errorView);
        }
        return errorView;
    }

    private BaseNetChangeView ensureNetChangeView() {
        if (netChangeView == null) {
            netChangeView = createNetChangeView();
            netChangeView.setOnNetChangeClickListener(() -> {
                if (tipsListener != null) {
                    tipsListener.onContinuePlay();
                }
            });
            add(netChangeView);
        }
        return netChangeView;
    }

    /**
     * Loading has no button, so nothing is wired.
     */
    private BaseNetLoading ensureNetLoadingView() {
        if (netLoadingView == null) {
            netLoadingView = createNetLoadingView();
            add(netLoadingView);
        }
        return netLoadingView;
    }

    private BaseReplayView ensureReplayView() {
        if (replayView == null) {
            replayView = createReplayTipView();
            replayView.setOnReplayClickListener(() -> {
                if (tipsListener != null) {
                    tipsListener.onReplay();
                }
            });
            add(replayView);
        }
        return replayView;
    }

    private void showOnly(View shown) {
        // Null entries are overlays not made yet and are skipped. Showing the error first, for
        // example, hides nothing and just makes it visible.
        View[] views = {errorView, netChangeView, netLoadingView, replayView};
        for (View view : views) {
            if (view != null && view != shown) {
                view.setVisibility(View.GONE);
            }
        }
        // Null, as passed by hideAll, leaves every overlay hidden.
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        BaseNetLoading loading = ensureNetLoadingView();
        // Called on every show, before the view appears.
        loading.setOnlyLoading();
        showOnly(loading);
    }

    public void updateLoadingPercent(int percent) {
        // Makes the loading view if needed but leaves its visibility unchanged, so a newly made
        // one stays hidden.
        ensureNetLoadingView().updateLoadingPercent(percent);
    }

    public void showError(int code, String msg) {
        BaseErrorView view = ensureErrorView();
        // Code and message are set before the view turns visible.
        view.updateTips(code, msg);
        showOnly(view);
    }

    public void showNetChange(CharSequence message) {
        BaseNetChangeView view = ensureNetChangeView();
        view.setMessage(message);
        showOnly(view);
    }

    public void showReplay() {
        showOnly(ensureReplayView());
    }

    public void hideAll() {
        showOnly(null);
    }
}
