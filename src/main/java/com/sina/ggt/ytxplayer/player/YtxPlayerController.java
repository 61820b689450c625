/*
 * Wraps the view's VideoView and posts a PlayStateEvent to the default EventBus on play, on a
 * pause that actually stops playback, and on completion. The playEnd flag is set by onCompleted
 * and cleared by play or reset; it makes the next play restart from the beginning.
 */
package com.sina.ggt.ytxplayer.player;

import android.widget.VideoView;

import com.sina.ggt.ytxplayer.event.PlayStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Playback control of one YtxPlayerView: play, pause and the state of its video.
 */
public class YtxPlayerController {
    private final YtxPlayerView playerView;
    private boolean playEnd;

    YtxPlayerController(YtxPlayerView playerView) {
        this.playerView = playerView;
    }

    private VideoView video() {
        return playerView.getVideoView();
    }

    /**
     * Starts or resumes the video; after it ended, it starts over.
     */
    public void play() {
        // Example: after the video completes, play seeks to 0 first. A plain pause leaves playEnd
        // false, so play resumes where it stopped.
        if (playEnd) {
            video().seekTo(0);
            playEnd = false;
        }
        playerView.showCover(false);
        video().start();
        EventBus.getDefault().post(new PlayStateEvent(PlayStateEvent.STATE_PLAYING));
    }

    public void pause() {
        // Pausing a video that is not playing posts no event.
        if (video().isPlaying()) {
            video().pause();
            EventBus.getDefault().post(new PlayStateEvent(PlayStateEvent.STATE_PAUSED));
        }
    }

    public boolean isPlaying() {
        return video().isPlaying();
    }

    public boolean isPlayEnd() {
        return playEnd;
    }

    void onCompleted() {
        playEnd = true;
        playerView.showCover(true);
        EventBus.getDefault().post(new PlayStateEvent(PlayStateEvent.STATE_COMPLETED));
    }

    void reset() {
        playEnd = false;
    }
}
