package com.sina.ggt.ytxplayer.event;

/**
 * Posted on EventBus when a player starts, pauses or finishes playing.
 */
public class PlayStateEvent {
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;

    public final int state;

    public PlayStateEvent(int state) {
        this.state = state;
    }
}
