package com.sina.ggt.ytxplayer.player;

/**
 * Told when the shared player is bound to a YtxPlayerView or taken from it, e.g. by a cover view
 * that hides itself while the video plays.
 */
public interface OnBindPlayerListener {
    void onBindPlayer(YtxPlayerView playerView);

    void onUnbindPlayer(YtxPlayerView playerView);
}
