/*
 * Plays one address at a time in a frame layout. It picks a live or on-demand SDK player from the
 * model's address and draws both kinds into one video view beneath all other children. Events from
 * both players meet in onPlayEvent, which drives the cover, the overlays, the controls and the
 * outside listener. playing changes only through setPlaying, which mirrors it to the controls. The
 * controls and overlays call back into onPause, onResume, continuePlay, restart and replay, and
 * the flags for having started, a user pause and a pending network choice decide which of those
 * calls take effect. The model must be set before playWithMode.
 */
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.controller.BaseController;
import com.tencent.liteav.demo.play.cover.BaseCoverView;
import com.tencent.liteav.demo.play.tips.VideoTipsView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A video player view: live streams through {@link TXLivePlayer}, videos on demand through
 * {@link TXVodPlayer}, both drawing into one {@link TXCloudVideoView}.
 * <p>
 * Its child views in the layout take their parts by type: a {@link BaseCoverView} is the cover
 * shown until the first frame, a {@link VideoTipsView} shows loading, error, network change and
 * replay overlays (a plain one is made when the layout has none), a {@link BaseController} is the
 * controls, and the child with id {@code super_player_top_over} is the top over view.
 */
public class SuperPlayerView extends FrameLayout implements ITXLivePlayListener {

    /** Event codes of the player SDK. */
    static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    static final int PLAY_EVT_PLAY_END = 2006;
    static final int PLAY_EVT_PLAY_LOADING = 2007;
    static final int PLAY_ERR_NET_DISCONNECT = -2301;
    static final int PLAY_TYPE_LIVE_RTMP = 0;
    static final int PLAY_TYPE_LIVE_FLV = 1;
    /** Bundle keys of the progress event, in seconds. */
    static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    static final String EVT_DESCRIPTION = "EVT_MSG";

    public interface SuperPlayerViewListener {
        void onStartLoading();

        void onShowNetChangeTipView(SuperPlayerView player);

        void onError(SuperPlayerView player, int errorCode);

        void onFirstFrameRender(SuperPlayerView player, boolean isFirst);

        void onPlayBegin(SuperPlayerView player, boolean isFirst);

        void onReplay(SuperPlayerView player, boolean isReplay);

        void onCompletion(SuperPlayerView player, boolean isCompletion);

        void onPause(SuperPlayerView player, boolean isComplete, boolean isScroll);

        void onContinuePlay(SuperPlayerView player);

        void onResume(SuperPlayerView player, boolean isForceResume, boolean isContinue);

        void onControlViewCreated(SuperPlayerView player, BaseController controller);

        void onProgressChanged(SuperPlayerView player, int position, int duration);

        void onPlay(SuperPlayerView player);

        void onBeforeRelease(SuperPlayerView player);

        void onAfterRelease(SuperPlayerView player);
    }

    private final TXCloudVideoView mTXCloudVideoView;
    private TXLivePlayer mTXLivePlayer;
    private TXVodPlayer mTXVodPlayer;
    private BaseCoverView coverView;
    private VideoTipsView tipsView;
    private BaseController controlView;
    private View topOverView;
    private SuperPlayerViewListener listener;
    private SuperPlayerModel model;

    private PlayMode playMode = PlayMode.WINDOW;
    private boolean live;
    private boolean playing;
    private boolean started;
    private boolean firstFrameShown;
    private boolean pausedByUser;
    private boolean waitingForNetChoice;
    private long currentTime;
    private long duration;
    private BroadcastReceiver networkReceiver;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTXCloudVideoView = new TXCloudVideoView(context);
        // Index 0 puts the video view below the children that inflation adds afterwards, so the
        // cover, overlays and controls draw over it.
        addView(mTXCloudVideoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are sorted by type, and when two share a type the later one wins. The video
        // view added by the constructor matches no branch.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseCoverView) {
                coverView = (BaseCoverView) child;
            } else if (child instanceof VideoTipsView) {
                tipsView = (VideoTipsView) child;
            } else if (child instanceof BaseController) {
                controlView = (BaseController) child;
                // Unlike setControlView, nothing here tells the listener about the controls.
                controlView.setSuperPlayerView(this);
                controlView.setPlayMode(playMode);
            } else if (child.getId() == R.id.super_player_top_over) {
                topOverView = child;
            }
        }
        // Added last, a made overlay view draws above every inflated child. Without inflation this
        // method never runs and tipsView stays null, which every use below checks.
        if (tipsView == null) {
            tipsView = new VideoTipsView(getContext());
            addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The overlay buttons lead back here. Retry and replay both start the model again from the
        // beginning, and continue resumes after the network prompt.
        tipsView.setTipsListener(new VideoTipsView.TipsListener() {
            @Override
            public void onRetry() {
                restart();
            }

            @Override
            public void onContinuePlay() {
                continuePlay();
            }

            @Override
            public void onReplay() {
                replay();
            }
        });
    }

    // ---------------------------------------------------------------- parts

    public TXLivePlayer getmTXLivePlayer() {
        // The player is made on first use and kept. The render mode is read from the shared config
        // only now, so later changes to it don't reach this player.
        if (mTXLivePlayer == null) {
            mTXLivePlayer = new TXLivePlayer(getContext());
            mTXLivePlayer.setPlayerView(mTXCloudVideoView);
            mTXLivePlayer.setPlayListener(this);
            mTXLivePlayer.setRenderMode(SuperPlayerGlobalConfig.getInstance().renderMode);
        }
        return mTXLivePlayer;
    }

    private TXVodPlayer getVodPlayer() {
        if (mTXVodPlayer == null) {
            mTXVodPlayer = new TXVodPlayer(getContext());
            mTXVodPlayer.setPlayerView(mTXCloudVideoView);
            // Forwards to the same handlers the live player uses, so both kinds share one event
            // path. The player argument is dropped.
            mTXVodPlayer.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                    SuperPlayerView.this.onPlayEvent(event, param);
                }

                @Override
                public void onNetStatus(TXVodPlayer player, Bundle status) {
                    SuperPlayerView.this.onNetStatus(status);
                }
            });
            mTXVodPlayer.setRenderMode(SuperPlayerGlobalConfig.getInstance().renderMode);
        }
        return mTXVodPlayer;
    }

    public TXCloudVideoView getmTXCloudVideoView() {
        return mTXCloudVideoView;
    }

    public BaseCoverView getCoverView() {
        return coverView;
    }

    public VideoTipsView getTipsView() {
        return tipsView;
    }

    public BaseController getControlView() {
        return controlView;
    }

    /** Replaces the controls and tells the listener about the new ones. */
    public void setControlView(BaseController controller) {
        // The old controls are removed only when a different one replaces them. Passing null
        // removes them and skips the listener.
        if (controlView != null && controlView != controller) {
            removeView(controlView);
        }
        controlView = controller;
        if (controller != null) {
            // addView throws for a view that already has a parent, so a controller already in a
            // layout, this one included, is left where it is.
            if (controller.getParent() == null) {
                addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            controller.setSuperPlayerView(this);
            controller.setPlayMode(playMode);
            // Brings the new controls up to date with the mode and play state they missed.
            controller.onPlayStateChanged(playing);
            if (listener != null) {
                listener.onControlViewCreated(this, controller);
            }
        }
    }

    public View getTopOverView() {
        return topOverView;
    }

    public void setListener(SuperPlayerViewListener listener) {
        this.listener = listener;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Position in seconds. */
    public long getCurrentTime() {
        return currentTime;
    }

    /** Length in seconds; 0 for live streams. */
    public long getDuration() {
        return duration;
    }

    // ---------------------------------------------------------------- playing

    public void setSuperPlayerModel(SuperPlayerModel model) {
        this.model = model;
    }

    public SuperPlayerModel getSuperPlayerModel() {
        return model;
    }

    /** Starts the model's address with the player for its kind (live or on demand). */
    public void playWithMode() {
        // An empty or missing address returns before anything stops, so the current playback goes
        // on.
        if (model == null || model.videoURL == null || model.videoURL.isEmpty()) {
            return;
        }
        // Both players stop, so switching from live to on-demand leaves neither running. playing
        // reads false until the begin event.
        stopPlayers();
        live = model.isLive();
        // Per-playback state is reset here. firstFrameShown false makes the next first frame
        // report isFirst true.
        started = true;
        firstFrameShown = false;
        pausedByUser = false;
        currentTime = 0;
        duration = 0;
        showLoading();
        if (live) {
            int type = model.videoURL.toLowerCase().startsWith("rtmp://") ? PLAY_TYPE_LIVE_RTMP : PLAY_TYPE_LIVE_FLV;
            getmTXLivePlayer().startPlay(model.videoURL, type);
        } else {
            getVodPlayer().startPlay(model.videoURL);
        }
        if (listener != null) {
            listener.onPlay(this);
        }
    }

    private void showLoading() {
        // Runs both when playback starts and on each loading event, so the listener may hear
        // onStartLoading several times per playback.
        if (tipsView != null) {
            tipsView.showLoading();
        }
        if (listener != null) {
            listener.onStartLoading();
        }
    }

    private void restart() {
        playWithMode();
    }

    private void replay() {
        // The listener hears onReplay even when playWithMode returned early for a missing address.
        playWithMode();
        if (listener != null) {
            listener.onReplay(this, true);
        }
    }

    private void continuePlay() {
        // Clears both pause flags, so a later onResume or onPause works from a clean state. It
        // does not check started.
        waitingForNetChoice = false;
        pausedByUser = false;
        if (tipsView != null) {
            tipsView.hideAll();
        }
        resumePlayers();
        if (listener != null) {
            listener.onContinuePlay(this);
        }
    }

    public void seekTo(int second) {
        // Only an on-demand player that exists can seek, and live playback ignores the call.
        // currentTime takes the target at once, before the next progress event.
        if (!live && mTXVodPlayer != null) {
            mTXVodPlayer.seek(second);
            currentTime = second;
        }
    }

    /** Resumes what onPause paused. */
    public void onResume() {
        // Resumes only a pause made by onPause. While the network prompt waits, only continuePlay
        // resumes. Calls before playWithMode, or after the end, an error or release, do nothing.
        if (!started || !pausedByUser || waitingForNetChoice) {
            return;
        }
        pausedByUser = false;
        resumePlayers();
        if (listener != null) {
            listener.onResume(this, false, true);
        }
    }

    public void onPause() {
        // Repeat calls do nothing. pausedByUser also keeps a later begin event from marking the
        // view as playing.
        if (!started || pausedByUser) {
            return;
        }
        pausedByUser = true;
        pausePlayers();
        if (listener != null) {
            listener.onPause(this, false, false);
        }
    }

    private void pausePlayers() {
        // live picks the player, so only the one used by the current address is paused. The flag
        // drops even when that player was never made.
        if (live) {
            if (mTXLivePlayer != null) {
                mTXLivePlayer.pause();
            }
        } else if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
        setPlaying(false);
    }

    private void resumePlayers() {
        // Mirrors pausePlayers: playing turns true even when no player exists.
        if (live) {
            if (mTXLivePlayer != null) {
                mTXLivePlayer.resume();
            }
        } else if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
        setPlaying(true);
    }

    private void stopPlayers() {
        // Both players stop whatever live says, since the previous playback may have used the
        // other kind.
        if (mTXLivePlayer != null) {
            mTXLivePlayer.stopPlay(true);
        }
        if (mTXVodPlayer != null) {
            mTXVodPlayer.stopPlay(true);
        }
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        // This is the only write to playing. The controls get every change, and their play toggle
        // reads it.
        this.playing = playing;
        if (controlView != null) {
            controlView.onPlayStateChanged(playing);
        }
    }

    /** Stops playing for good and lets go of the players. */
    public void release() {
        // The listener hears before and after the stop. started false makes onPause, onResume and
        // the network prompt ignore calls until the next playWithMode.
        if (listener != null) {
            listener.onBeforeRelease(this);
        }
        stopPlayers();
        started = false;
        if (listener != null) {
            listener.onAfterRelease(this);
        }
    }

    /** Window or full screen: full screen turns the screen to landscape. */
    public void switchPlayMode(PlayMode mode) {
        // Null or the current mode does nothing.
        if (mode == null || mode == playMode) {
            return;
        }
        Activity activity = findActivity(getContext());
        // Only window and full screen turn the screen. Float, or a context with no activity behind
        // it, changes the mode alone.
        if (activity != null && mode != PlayMode.FLOAT) {
            activity.setRequestedOrientation(mode == PlayMode.FULLSCREEN
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        playMode = mode;
        if (controlView != null) {
            controlView.setPlayMode(mode);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps the wrapper chain, so a theme wrapper around an activity yields the activity. An
        // application context ends the loop at a non-wrapper and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---------------------------------------------------------------- player events

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            // Hides the cover. isFirst is true only for the first such event since playWithMode.
            case PLAY_EVT_RCV_FIRST_I_FRAME:
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onFirstFrameRender(this, !firstFrameShown);
                }
                firstFrameShown = true;
                break;
            case PLAY_EVT_PLAY_BEGIN:
                if (tipsView != null) {
                    tipsView.hideAll();
                }
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                // A begin event that arrives after onPause keeps playing false, so the controls
                // still show paused.
                setPlaying(!pausedByUser);
                if (listener != null) {
                    listener.onPlayBegin(this, true);
                }
                break;
            case PLAY_EVT_PLAY_LOADING:
                showLoading();
                break;
            case PLAY_EVT_PLAY_PROGRESS:
                // Values are seconds read as ints. Without a bundle, the last values are sent
                // again.
                if (param != null) {
                    currentTime = param.getInt(EVT_PLAY_PROGRESS);
                    duration = param.getInt(EVT_PLAY_DURATION);
                }
                if (controlView != null) {
                    controlView.updateProgress(currentTime, duration);
                }
                if (listener != null) {
                    listener.onProgressChanged(this, (int) currentTime, (int) duration);
                }
                break;
            case PLAY_EVT_PLAY_END:
                // The end clears started, so onPause and onResume do nothing until the next
                // playWithMode. The replay overlay shows only for on-demand video.
                started = false;
                setPlaying(false);
                if (!live && tipsView != null) {
                    tipsView.showReplay();
                }
                if (listener != null) {
                    listener.onCompletion(this, true);
                }
                break;
            default:
                // Negative codes are errors: playback counts as ended, and the error overlay's
                // retry runs playWithMode again. Unknown positive events fall through unhandled.
                if (event < 0) {
                    started = false;
                    setPlaying(false);
                    String message = param == null ? null : param.getString(EVT_DESCRIPTION);
                    if (tipsView != null) {
                        tipsView.showError(event, message);
                    }
                    if (listener != null) {
                        listener.onError(this, event);
                    }
                }
                break;
        }
    }

    /**
     * Network statistics from both players are ignored.
     */
    @Override
    public void onNetStatus(Bundle status) {
    }

    /** Pauses and asks whether to go on, since playing now costs mobile data. */
    public void showNetChangeTip(CharSequence message) {
        // Needs a started playback and an overlay view; otherwise it returns without pausing.
        if (!started || tipsView == null) {
            return;
        }
        // Set before pausing so onResume cannot undo this pause; only continuePlay clears it.
        waitingForNetChoice = true;
        pausePlayers();
        tipsView.showNetChange(message);
        if (listener != null) {
            listener.onShowNetChangeTipView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach makes and registers a new receiver, paired with the unregister on detach.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                // Prompts only while playing on a connected mobile network. Moving from Wi-Fi to
                // mobile during playback pauses it, while a paused view gets no prompt.
                if (playing && info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    showNetChangeTip("正在使用移动网络播放");
                }
            }
        };
        getContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field keeps a second detach from unregistering twice.
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
