/*
 * Builds its children in code, stacked in the order they are added: the VideoView at the bottom,
 * the cover above it and the loading spinner on top. It also creates its own controller. VideoView
 * callbacks drive the overlays: prepare hides the spinner, completion goes to the controller,
 * which shows the cover, and an error hides the spinner and shows the cover. setVideoUri, onBind
 * and onUnbind are package-private and called by RecyclerPlayerManager as it binds one view at a
 * time.
 */
package com.sina.ggt.ytxplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * A video view with its cover image and loading indicator on top. The cover shows until playback
 * starts and again when the video ends.
 */
public class YtxPlayerView extends FrameLayout {
    private VideoView videoView;
    private ImageView coverView;
    private ProgressBar loadingView;
    private YtxPlayerController controller;
    private OnBindPlayerListener onBindPlayerListener;

    public YtxPlayerView(Context context) {
        this(context, null);
    }

    public YtxPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YtxPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        // Center gravity places the video in the middle when VideoView sizes itself smaller to
        // keep its aspect ratio.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        // Stays hidden until setVideoUri starts loading.
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new YtxPlayerController(this);
        videoView.setOnPreparedListener(mp -> loadingView.setVisibility(View.GONE));
        videoView.setOnCompletionListener(mp -> controller.onCompleted());
        videoView.setOnErrorListener((mp, what, extra) -> {
            loadingView.setVisibility(View.GONE);
            showCover(true);
            // Returning true marks the error as handled, so VideoView does not go on to call the
            // completion listener.
            return true;
        });
    }

    VideoView getVideoView() {
        return videoView;
    }

    public View getCoverView() {
        return coverView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public YtxPlayerController getController() {
        return controller;
    }

    public void setOnBindPlayerListener(OnBindPlayerListener listener) {
        this.onBindPlayerListener = listener;
    }

    void showCover(boolean show) {
        coverView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    void setVideoUri(String url) {
        // Clears playEnd so the new video does not get the old one's seek to start. The spinner
        // shows until prepare or an error hides it.
        controller.reset();
        loadingView.setVisibility(View.VISIBLE);
        // A null url is passed on as a null Uri.
        videoView.setVideoURI(url == null ? null : Uri.parse(url));
    }

    void onBind() {
        if (onBindPlayerListener != null) {
            onBindPlayerListener.onBindPlayer(this);
        }
    }

    void onUnbind() {
        // Stops playback and resets the overlays and playEnd before telling the listener. A view
        // reused in a list then shows its cover again.
        videoView.stopPlayback();
        loadingView.setVisibility(View.GONE);
        showCover(true);
        controller.reset();
        if (onBindPlayerListener != null) {
            onBindPlayerListener.onUnbindPlayer(this);
        }
    }
}
