/*
 * Implements the SmartRefresh header callbacks on a centred horizontal bar inflated with a title
 * and a progress bar. Each state change sets the title text. When the refresh animation starts,
 * the spinner is shown. On finish the spinner is hidden and the title tells whether the refresh
 * succeeded or failed.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.soltetec.newstar.R;

/**
 * Pull-to-refresh header with a spinner and a line telling what releasing will do.
 */
public class HeaderRefreshView extends LinearLayout implements RefreshHeader {

    private final TextView titleView;
    private final ProgressBar progressBar;

    public HeaderRefreshView(Context context) {
        this(context, null);
    }

    public HeaderRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_header_refresh_base, this, true);
        titleView = findViewById(R.id.tv_header_refresh_title);
        progressBar = findViewById(R.id.pb_header_refresh);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                titleView.setText(R.string.header_refresh_release_base);
                break;
            case Refreshing:
            // Both the released and the refreshing states show the refreshing text, so it appears
            // as soon as the finger lets go.
            case RefreshReleased:
                titleView.setText(R.string.header_refresh_refreshing_base);
                break;
            // Every other state, such as pulling down or none, shows the pull text.
            default:
                titleView.setText(R.string.header_refresh_pull_base);
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(INVISIBLE);
        titleView.setText(success ? R.string.header_refresh_done_base : R.string.header_refresh_failed_base);
        // The returned value is the number of milliseconds the layout waits before closing the
        // header, which leaves time to read the result line.
        return 300;
    }
}
