/*
 * A cover laid over a video player that inflates a play button, a full-screen button and a title,
 * and turns taps on them and on itself into CoverPlayListener calls. It never starts or stops
 * playback itself. The caller reports the state back through setPlayBtnState, which sets the icon
 * and decides whether the next play-button tap means play or pause. The player view arrives by
 * setPlayerView or onBindPlayer and is cleared by onUnbindPlayer. The auto-play and texture-view
 * switches are static, so they hold for every cover in the process.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.ggt.ytxplayer.player.OnBindPlayerListener;
import com.sina.ggt.ytxplayer.player.YtxPlayerController;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;
import com.soltetec.newstar.R;

/**
 * Cover over a video player: a play button, a full-screen button and the title shown in full
 * screen. Taps are reported to the CoverPlayListener; the player itself is driven by the caller.
 */
public class VideoCoverView extends FrameLayout implements OnBindPlayerListener {

    /**
     * Cover events. Implement the ones needed; the others do nothing.
     */
    public interface CoverPlayListener {
        /**
         * One tap can fire several of these in a row. A play tap calls onPlayClick,
         * onStartBtnClick and onPlay, so an implementer overriding more than one of a group does
         * the work more than once.
         */
        default void onPlayClick() {
        }

        default void onStartBtnClick() {
        }

        default void onPlay() {
        }

        default void onPauseClick() {
        }

        default void onCoverClick() {
        }

        default void onCoverClick(boolean show) {
        }

        default void onCoverHide() {
        }

        default void onFullScreenClick() {
        }

        default void onFullScreenButtonClick() {
        }

        default void onExitFullScreenClick() {
        }

        default void onAfterExitFullScreen() {
        }

        default void onBackClick() {
        }

        default void onBackButtonClick() {
        }

        default void onExitClick() {
        }

        default void onVisibilityChanged(boolean visible) {
        }

        default void onControllerVisibilityChanged(boolean visible) {
        }

        default void onControlViewChanged(boolean isStop) {
        }

        default void onPlayStateChanged(boolean isPlaying) {
        }
    }

    /**
     * Whether list videos start by themselves; one switch for every cover.
     */
    public static final class AutoPlayHelper {
        /**
         * Defaults to false, so auto-play is off until a setter turns it on.
         */
        private boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * A single static instance. Settings.setEnabled, setAutoPlay and setAutoPlayEnabled all write
     * this same flag.
     */
    public static final AutoPlayHelper autoPlayHelper = new AutoPlayHelper();

    public static final class Settings {
        private Settings() {
        }

        public static void setEnabled(boolean enabled) {
            autoPlayHelper.setEnabled(enabled);
        }
    }

    /**
     * Static, so one value holds for the whole process; it is false until set.
     */
    private static boolean textureViewEnabled;

    public static void setAutoPlay(boolean enabled) {
        autoPlayHelper.setEnabled(enabled);
    }

    public static void setAutoPlayEnabled(boolean enabled) {
        autoPlayHelper.setEnabled(enabled);
    }

    public static void setIsEnableTextureView(boolean enabled) {
        textureViewEnabled = enabled;
    }

    public static boolean isTextureViewEnabled() {
        return textureViewEnabled;
    }

    private final ImageView playButton;
    private final TextView titleView;
    private CoverPlayListener listener;
    private YtxPlayerView playerView;
    private YtxPlayerController controlView;
    private boolean playing;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    /**
     * A cover for the full-screen player shows the video's title; a list cover doesn't.
     */
    public VideoCoverView(Context context, boolean fullScreen) {
        this(context);
        // The title's visibility is fixed here. The other constructors leave it as the layout
        // declares it.
        titleView.setVisibility(fullScreen ? VISIBLE : GONE);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true puts the inflated views directly under this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_video_cover_base, this, true);
        playButton = findViewById(R.id.iv_video_cover_play);
        titleView = findViewById(R.id.tv_video_cover_title);
        View fullScreenButton = findViewById(R.id.iv_video_cover_full_screen);
        playButton.setOnClickListener(v -> onPlayButtonClick());
        fullScreenButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFullScreenClick();
                // Both full-screen callbacks fire for one tap, in this order.
                listener.onFullScreenButtonClick();
            }
        });
        // Taps on the buttons are consumed by their own listeners, so only taps elsewhere on the
        // cover reach this one.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onCoverClick();
                // The flag is true when the play button is hidden or gone and false while it
                // shows.
                listener.onCoverClick(playButton.getVisibility() != VISIBLE);
            }
        });
    }

    /**
     * Without a listener, taps do nothing. The choice between pause and play rests on the playing
     * flag, which only setPlayBtnState changes. A tap doesn't flip it, so until the caller reports
     * the new state, a second tap sends the same event again.
     */
    private void onPlayButtonClick() {
        if (listener == null) {
            return;
        }
        if (playing) {
            listener.onPauseClick();
        } else {
            listener.onPlayClick();
            listener.onStartBtnClick();
            listener.onPlay();
        }
    }

    public void setCoverPlayListener(CoverPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(YtxPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onBindPlayer(YtxPlayerView playerView) {
        // Replaces any player set before, just as setPlayerView does.
        this.playerView = playerView;
    }

    @Override
    public void onUnbindPlayer(YtxPlayerView playerView) {
        // Only the player this cover holds is cleared, so an unbind of another player leaves a
        // newer binding intact. Clearing also resets the button to the play state.
        if (this.playerView == playerView) {
            this.playerView = null;
            setPlayBtnState(false);
        }
    }

    public YtxPlayerView getPlayerView() {
        return playerView;
    }

    public void setControlView(YtxPlayerController controlView) {
        this.controlView = controlView;
    }

    public YtxPlayerController getControlView() {
        return controlView;
    }

    public void setFullScreenTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the pause state while playing and the play state otherwise.
     */
    public void setPlayBtnState(boolean playing) {
        // onPlayButtonClick reads this flag to pick between the pause and play callbacks.
        this.playing = playing;
        playButton.setImageResource(playing ? R.mipmap.ic_video_cover_pause_base : R.mipmap.ic_video_cover_play_base);
    }
}
