package com.tencent.liteav.demo.play.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.PlayMode;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * The controls laid over a {@link SuperPlayerView}. The player tells it about play state and
 * progress; it asks the player to pause, resume and change the play mode.
 */
public abstract class BaseController extends FrameLayout {
    protected final LayoutInflater mLayoutInflater;
    protected SuperPlayerView mSuperPlayerView;
    private PlayMode playMode = PlayMode.WINDOW;
    private long currentTime;
    private long duration;
    private boolean playing;

    public BaseController(Context context) {
        this(context, null);
    }

    public BaseController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
    }

    /** Called by the player this controller is attached to. */
    public void setSuperPlayerView(SuperPlayerView superPlayerView) {
        this.mSuperPlayerView = superPlayerView;
    }

    public SuperPlayerView getSuperPlayerView() {
        return mSuperPlayerView;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /** Set by the player when its mode changed. */
    public void setPlayMode(PlayMode playMode) {
        PlayMode old = this.playMode;
        this.playMode = playMode;
        if (old != playMode) {
            onPlayModeChanged(playMode);
        }
    }

    protected void onPlayModeChanged(PlayMode playMode) {
    }

    public void playInWindow() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.switchPlayMode(PlayMode.WINDOW);
        } else {
            setPlayMode(PlayMode.WINDOW);
        }
    }

    public void playInFullScreen() {
        if (mSuperPlayerView != null) {
            mSuperPlayerView.switchPlayMode(PlayMode.FULLSCREEN);
        } else {
            setPlayMode(PlayMode.FULLSCREEN);
        }
    }

    /** Length of the video in seconds, 0 for live streams. */
    public long getDuration() {
        return duration;
    }

    /** Position in seconds. */
    public long getCurrentTime() {
        return currentTime;
    }

    /** Called by the player as it plays, in seconds. */
    public void updateProgress(long currentTime, long duration) {
        this.currentTime = currentTime;
        this.duration = duration;
        onProgressUpdated(currentTime, duration);
    }

    protected void onProgressUpdated(long currentTime, long duration) {
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Called by the player when it starts or stops playing. */
    public void onPlayStateChanged(boolean isPlaying) {
        this.playing = isPlaying;
    }

    /** Pauses while playing, resumes while paused. */
    public void changePlayState() {
        if (mSuperPlayerView == null) {
            return;
        }
        if (playing) {
            mSuperPlayerView.onPause();
        } else {
            mSuperPlayerView.onResume();
        }
    }
}
