package com.soltetec.newstar.base.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.soltetec.newstar.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a page's content and switches between it and a loading, empty or error state. The views
 * declared inside it in XML are the content; the state views are inflated on first use.
 */
public class ProgressContent extends FrameLayout {

    /**
     * Taps on the error view (and on the empty view) are reported here. Implement the callback that
     * fits; the others do nothing.
     */
    public interface ProgressItemClickListener {
        default void onErrorClick() {
        }

        default void onRetryClick() {
        }

        default void onRetry() {
        }

        default void onReload() {
        }

        default void onProgressItemClick() {
        }

        default void onEmptyClick() {
        }
    }

    private final List<View> contentViews = new ArrayList<>();
    private int progressLayoutId = R.layout.widget_progress;
    private int emptyLayoutId = R.layout.widget_progress_empty;
    private int errorLayoutId = R.layout.widget_progress_error;
    private View progressView;
    private View emptyView;
    private View errorView;
    private CharSequence emptyText;
    private int emptyImgRes;
    private ProgressItemClickListener listener;

    public ProgressContent(Context context) {
        this(context, null);
    }

    public ProgressContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A page may give its own error layout (pcErrorLayout) instead of the common one.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressContent);
        errorLayoutId = array.getResourceId(R.styleable.ProgressContent_pcErrorLayout, errorLayoutId);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void setProgressItemClickListener(ProgressItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the loading layout; takes effect before the loading state is first shown.
     */
    public void setProgressViewId(@LayoutRes int layoutId) {
        progressLayoutId = layoutId;
    }

    public void setEmptyViewId(@LayoutRes int layoutId) {
        emptyLayoutId = layoutId;
    }

    public void setEmptyText(CharSequence text) {
        emptyText = text;
        applyEmptyContent();
    }

    public void setEmptyImgRes(int resId) {
        emptyImgRes = resId;
        applyEmptyContent();
    }

    /**
     * Null until the empty state has been shown once. Its label is tvEmptyLabel; tvEmptyJump is a
     * button, hidden until a page shows it.
     */
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Null until the error state has been shown once.
     */
    public View getErrorView() {
        return errorView;
    }

    public void showContent() {
        switchTo(null);
    }

    public void showProgress() {
        if (progressView == null) {
            progressView = inflateState(progressLayoutId);
        }
        switchTo(progressView);
    }

    public void showLoading() {
        showProgress();
    }

    public void startLoading() {
        showProgress();
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = inflateState(emptyLayoutId);
            emptyView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEmptyClick();
                }
            });
            applyEmptyContent();
        }
        switchTo(emptyView);
    }

    public void showError() {
        if (errorView == null) {
            errorView = inflateState(errorLayoutId);
            errorView.setOnClickListener(v -> onErrorViewClick());
        }
        switchTo(errorView);
    }

    private void onErrorViewClick() {
        if (listener == null) {
            return;
        }
        listener.onErrorClick();
        listener.onRetryClick();
        listener.onRetry();
        listener.onReload();
        listener.onProgressItemClick();
    }

    private View inflateState(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    private void applyEmptyContent() {
        if (emptyView == null) {
            return;
        }
        TextView textView = emptyView.findViewById(R.id.tvEmptyLabel);
        if (textView != null && emptyText != null) {
            textView.setText(emptyText);
        }
        ImageView imageView = emptyView.findViewById(R.id.ivEmptyImage);
        if (imageView != null && emptyImgRes != 0) {
            imageView.setImageResource(emptyImgRes);
        }
    }

    /**
     * Shows the given state view, or the content when it is null, and hides everything else. The
     * content is hidden but kept laid out under a state view, so pages that fill it while loading
     * (a list's header rows) find their views.
     */
    private void switchTo(View state) {
        for (View view : contentViews) {
            view.setVisibility(state == null ? VISIBLE : INVISIBLE);
        }
        View[] states = {progressView, emptyView, errorView};
        for (View view : states) {
            if (view != null) {
                view.setVisibility(view == state ? VISIBLE : GONE);
            }
        }
    }
}
