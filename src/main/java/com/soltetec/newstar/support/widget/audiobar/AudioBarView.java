/*
 * Drives a draggable floating audio bar. createView inflates and wires the bar once, and
 * setupPlayer, run on every create and attach, restarts a timer that refreshes the time text and
 * circular progress from the FloatController. Player events from the music library rebind the
 * title, cover and play state, and stop the timer on pause, stop, completion or error; the avatar
 * spins only while audio plays. show and hide fade the bar in and out, guarded by the showing
 * flag, and show waits for the first layout when the bar has no height yet. The avatar opens the
 * publisher page, the close button pauses music and suppresses the window, and clicks are reported
 * to analytics.
 */
package com.soltetec.newstar.support.widget.audiobar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.soltetec.newstar.R;
import com.soltetec.newstar.liveroom.support.widget.FloatVideoManager;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.support.image.RoundedImageTarget;
import com.soltetec.newstar.support.utils.ValueFormatUtils;
import com.soltetec.newstar.support.utils.analytics.AudioAnalytics;
import com.soltetec.newstar.support.window.FloatController;
import com.soltetec.newstar.support.window.FloatView;
import com.soltetec.newstar.support.window.FloatWindowManager;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager;

/**
 * 音频控件
 */
public class AudioBarView implements OnPlayerEventListener,FloatView {

    private ImageView btnClose;
    private CircleProgressView progressBar;
    private TextView tvTime;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView playButton;
    private ImageView avatarView;
    private View rootView;
    /**
     * Cached screen coordinates {x, y}. getInitialPosition allocates the array and must run before
     * updatePosition writes into it.
     */
    private int[] position;
    private FloatController floatController = FloatController.getInstance();
    /**
     * Replaced in each setupPlayer call after its old task is removed, so only one progress task
     * runs.
     */
    private com.lzx.starrysky.utils.TimerTaskManager progressTimer;
    private float progress = 0f;
    /**
     * Loaded anew in each setupPlayer call and started on the avatar only while audio plays.
     */
    private RotateAnimation rotateAnimation;

    private String publisherId;

    private String publisherName;

    @Override
    public View createView(ViewGroup parent) {
        // Views are inflated and listeners attached only once. Later calls reuse rootView and only
        // rerun setupPlayer.
        if (rootView == null) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_bar, parent, false);
            btnClose = rootView.findViewById(R.id.img_close);
            progressBar = rootView.findViewById(com.soltetec.kepler.R.id.progressBar);
            avatarView = rootView.findViewById(R.id.iv_avatar);
            playButton = rootView.findViewById(R.id.btn_play);
            tvTime = rootView.findViewById(com.soltetec.kepler.R.id.tv_time);
            tvTitle = rootView.findViewById(com.soltetec.kepler.R.id.tv_title);
            tvContent = rootView.findViewById(com.soltetec.kepler.R.id.tv_content);
            playButton.setOnClickListener(this::togglePlay);
            avatarView.setOnClickListener(this::openPublisherPage);
            btnClose.setOnClickListener(this::closePlayer);
        }
        setupPlayer();
        return rootView;
    }

    private void togglePlay(View v) {
        // The controller's playing state decides the action, and the button's selected state is
        // set to match the new state before the controller call.
        if (floatController.isPlaying()) {
            // 如果当前音频在播放，点击后需要关闭播放状态
            playButton.setSelected(false);
            floatController.pausePlayback();
            trackPopupAudio();

        } else {
            //先停小视频的播放器
            RecyclerPlayerManager.getInstance(playButton.getContext()).stop();
            //再打开音频的播放器
            playButton.setSelected(true);
            floatController.resumePlayback();
            trackPlayClick();
        }

    }

    /**
     * Prefers the current song's publisher and caches it. With no song, the publisher cached by
     * onPlayerStart is used. Both id and name must be non-empty to navigate.
     */
    private void openPublisherPage(View v) {
        SongInfo songInfo = MusicManager.getInstance().getNowPlayingSongInfo();
        if (songInfo == null && TextUtils.isEmpty(publisherId)) {
            return;
        }
        if (songInfo != null) {
            publisherId = songInfo.getArtistId();
            publisherName = songInfo.getSongId();
        }
        Activity currentActivity = NBApplication.getInstance().getCurrentActivity();
        if (TextUtils.isEmpty(publisherName) || TextUtils.isEmpty(publisherId)) {
            return;
        }
        // If the publisher page is already on top, it switches to the audio tab and starts a new
        // page only for a different publisher.
        if (currentActivity instanceof PublisherHomeActivity) {
            PublisherHomeActivity activity = (PublisherHomeActivity) currentActivity;
            if (!activity.isAudioPageSelected()) {
                activity.selectAudioTab();
            }
            if (!activity.isCurrentPublisher(publisherId)) {
                PublisherHomeActivity.startFromNews(rootView.getContext(), publisherId, "audio", publisherName);
            }
        } else {
            PublisherHomeActivity.startFromNews(rootView.getContext(), publisherId, "audio", publisherName);
        }
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("play_audio")
                .track();
    }

    private void closePlayer(View view) {
        // The flag is raised before playback stops and is cleared again by show().
        NBApplication.windowSuppressed = true;
        MusicManager.getInstance().pauseMusic();
        trackPopupAudio();
        // The controller is pointed at this view before the float playback is stopped.
        floatController.setFloatView(this);
        FloatWindowManager.getInstance().stopFloatPlayback();

        //统计关闭音频播放
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_close_player")
                .track();
    }

    private void trackPlayClick() {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_audioplay")
                .withParam("source", "popup_audio")
                .track();
    }

    private void trackPopupAudio() {
        AudioAnalytics.Companion.trackExitAudioPlay("popup_audio");
    }

    @Override
    public void onAttached() {
        setupPlayer();
    }

    @Override
    public void onDetached() {
        if (progressTimer != null) {
            progressTimer.removeUpdateProgressTask();
        }
    }

    //初始化播放器相关
    private void setupPlayer() {

        // Removing the previous task before replacing the timer keeps repeated create and attach
        // calls from stacking update tasks.
        if (progressTimer != null) {
            progressTimer.removeUpdateProgressTask();
        }
        progressTimer = new com.lzx.starrysky.utils.TimerTaskManager();
        //设置计时器的回调接口
        progressTimer.setUpdateProgressTask(this::onTimerTick);
        //开启监听
        progressTimer.startToUpdateProgress();

        // Uses rootView, so createView must have run before onAttached reaches this.
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(rootView.getContext(), R.anim.home_rotate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);

        // Brings the avatar spin, title, cover and button up to date right away, without waiting
        // for the next player event.
        updateAvatarAnimation();
        bindSongInfo();
    }

    //通知播放进度的回调，单位 ms
    private void onTimerTick() {
        final int position = floatController.getCurrentPosition();
        final int duration = floatController.getDuration();
        updateProgress(position, duration);
    }

    /**
     * Starts the loaded rotation while playing and clears it otherwise. Does nothing before the
     * views exist.
     */
    private void updateAvatarAnimation() {
        if (avatarView == null) return;
        if (!floatController.isPlaying()) {
            avatarView.clearAnimation();
        } else {
            avatarView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public int[] getInitialPosition(Context context) {
        if (position == null) {
            // Defaults to the left edge, 130 dp above the screen bottom. At a height of 1920 px
            // and density 3.0, y is 1920 - 390 = 1530.
            position = new int[]{0, (int) (context.getResources().getDisplayMetrics().heightPixels - context.getResources().getDisplayMetrics().density * 130.0f)};
        }
        return position;
    }

    @Override
    public void updatePosition(int x, int y) {
        position[0] = x;
        position[1] = y;
    }

    @Override
    public boolean isDraggable() {
        return true;
    }

    private Animator alphaAnimator;
    /**
     * True while the bar is shown or fading in. show() returns early when it is set and hide()
     * returns early when it is not, so repeated calls do nothing.
     */
    private boolean showing;

    @Override
    public void show() {
        if (FloatVideoManager.Companion.getInstance().isShowing()) {
            FloatVideoManager.Companion.getInstance().close();
        }
        NBApplication.windowSuppressed = false;
        floatController.setFloatView(this);
        // On every call, the float video is closed, the window flag is cleared and this view is
        // registered, all before the showing guard can return.
        if (showing) return;
        if (rootView == null) return;
        showing = true;
        // Cancelling a running fade-out fires its cancel handler, which sets GONE. The fade-in
        // then sets VISIBLE again.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        // With no height yet, the fade-in waits for a layout pass that gives the bar a height, and
        // then the listener removes itself.
        if (rootView.getHeight() > 0) {
            animateVisibility(true);
        } else {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (rootView.getHeight() > 0) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        animateVisibility(true);
                    }
                }
            });
        }
    }


    /**
     * Fade-in sets VISIBLE before animating alpha from 0 to 1. Fade-out animates from 1 to 0 and
     * sets GONE on both end and cancel. Both run for 250 ms on an accelerating curve.
     */
    private void animateVisibility(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
            alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 1.0f);
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootView.setVisibility(View.GONE);
                }
            });
        }
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        alphaAnimator.setDuration(250L);
        alphaAnimator.start();
    }

    @Override
    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        // The old animator is cancelled and dropped first. The fade-out always starts from alpha
        // 1, even if a fade-in was cut short.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        animateVisibility(false);
    }

    @Override
    public boolean isViewCreated() {
        // tvContent is assigned only inside createView, so this returns true once createView has
        // run.
        return tvContent != null;
    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {
        // A new song restarts progress updates, which refreshUi may have stopped, and resets the
        // stored progress.
        if (progressTimer != null) {
            progressTimer.startToUpdateProgress();
        }
        progress = 0f;
    }

    @Override
    public void onPlayerStart() {
        bindSongInfo();
        updateAvatarAnimation();
        // Caches the publisher so openPublisherPage can still navigate later when no song is
        // current.
        SongInfo songInfo = MusicManager.getInstance().getNowPlayingSongInfo();
        if (songInfo != null) {
            publisherId = songInfo.getArtistId();
            publisherName = songInfo.getSongId();
        }

    }

    @Override
    public void onPlayerPause() {
        refreshUi();
    }

    @Override
    public void onPlayerStop() {
        refreshUi();
    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        refreshUi();
    }

    @Override
    public void onBuffering() {
        bindSongInfo();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        refreshUi();
    }

    /**
     * Shared by pause, stop, completion and error. It rebinds the song, stops timer updates and
     * stops the avatar spin when audio is not playing.
     */
    private void refreshUi() {
        bindSongInfo();
        if (progressTimer != null) {
            progressTimer.stopToUpdateProgress();
        }
        updateAvatarAnimation();
    }

    private void bindSongInfo() {
        // Returns early until createView has inflated the bar.
        if (rootView == null || rootView.getContext() == null) return;
        // With no current song, the title and cover keep their last values, but the play button
        // still follows the controller.
        SongInfo songInfo = (SongInfo) floatController.getCurrentSong();
        if (songInfo != null) {
            tvTitle.setText(ValueFormatUtils.orDashes((songInfo.getSongName())));
            ImageLoader2.with(rootView.getContext())
                    .asBitmap()
                    .load(songInfo.getSongCover())
                    .placeholder(R.mipmap.icon_home_radio_default)
                    .error(R.mipmap.icon_home_radio_default)
                    .into(new RoundedImageTarget(avatarView));
        }
        if (floatController.isPlaying()) {
            playButton.setSelected(true);
        } else {
            playButton.setSelected(false);
        }
    }

    private void updateProgress(int position, int duration) {
        String positionText = formatTime(position);
        String durationText = formatTime(duration);
        // A stopped player shows 0 as the position and an empty bar, whatever position is
        // reported.
        if (floatController.isStopped()) {
            tvTime.setText(0 + "/" + durationText);
            progressBar.setValue(0f);
        } else {
            tvTime.setText(positionText + "/" + durationText);
            // When both times format to the same text, the bar is filled. For example, position
            // 120,300 and duration 120,800 both give 02:00, so 100 is shown instead of about 99.6.
            if (position > 0 && duration > 0 && positionText.equals(durationText)) {
                progressBar.setValue(100f);
            } else {
                // Percentage of the duration: 30,000 of 120,000 ms gives 25. A zero duration gives
                // 0 instead of dividing by zero.
                progressBar.setValue(duration > 0 ? 1.0f * position / duration * 100f : 0f);
            }
        }

    }

    /**
     * Formats milliseconds as two-digit fields and drops the hour field when it is zero. For
     * example, 3,725,000 gives hour 1, minute 2 and second 5, so 01:02:05, while 65,000 gives
     * 01:05. Leftover milliseconds are truncated.
     */
    public static String formatTime(long duration) {
        StringBuffer sbuffer = new StringBuffer();

        long hour = duration / (60 * 60 * 1000);
        long rest = duration - hour * (60 * 60 * 1000);
        long minute = rest / (60 * 1000);
        long second = (rest - minute * (60 * 1000)) / 1000;

        String sh = new StringBuilder().append(hour < 10 ? "0" : "").append(hour).toString();
        String sm = new StringBuilder().append(minute < 10 ? "0" : "").append(minute).toString();
        String ss = new StringBuilder().append(second < 10 ? "0" : "").append(second).toString();
        if (hour > 0) {
            sbuffer.append(sh + ":" + sm + ":" + ss);
        } else {
            sbuffer.append(sm + ":" + ss);
        }
        return sbuffer.toString();
    }
}
