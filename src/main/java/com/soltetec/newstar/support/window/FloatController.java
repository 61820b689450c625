/*
 * Process-wide singleton that ties the music player to the floating bar UI. Creating it fetches
 * the MusicManager and switches FloatWindowManager to service mode. showFloat makes sure a
 * FloatHelper exists before FloatWindowManager shows the window, because the window reads that
 * helper. The playback getters and controls pass straight through to the player, and destroyFloat
 * tears down the window and the helper together.
 */
package com.soltetec.newstar.support.window;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.soltetec.newstar.support.widget.audiobar.AudioBarView;

/**
 * 悬浮窗统一控制器：持有播放器引用和浮窗UI
 */
public class FloatController {
    private static volatile FloatController instance;
    private MusicManager player;
    private FloatHelper floatHelper;
    private boolean showing;
    private int[] savedPosition;

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads call this first.
     */
    public static FloatController getInstance() {
        if (instance == null) {
            synchronized (FloatController.class) {
                if (instance == null) {
                    instance = new FloatController();
                }
            }
        }
        return instance;
    }


    private FloatController() {
        initPlayer();

    }

    public void initPlayer() {
        player = MusicManager.getInstance();
        setFloatMode(FloatMode.SERVICE);

    }

    public void setFloatMode(int mode) {
        FloatWindowManager.getInstance().setMode(mode);
    }

    public void showFloat() {
        showing = false;
        if (floatHelper == null) {
            // The helper is created only when absent, so one set through setFloatView is kept.
            floatHelper = new AudioBarView();
        }
        if (savedPosition != null) {
            floatHelper.setPosition(savedPosition[0], savedPosition[1]);
        }
    }

    /**
     * 获取当前浮窗 UI（供拖拽容器附着使用）
     */
    public FloatHelper getFloatHelper() {
        return floatHelper;
    }

    /**
     * The bar shown next time the floating window opens.
     */
    public void setFloatView(FloatView floatView) {
        floatHelper = floatView;
    }

    public int getDuration() {
        long durationMs = player.getDuration();
        // Narrowing to int holds durations up to Integer.MAX_VALUE ms, about 24.8 days; longer
        // values wrap.
        return (int) durationMs;
    }

    public int getCurrentPosition() {
        long curPosition = player.getPlayingPosition();
        return (int) curPosition;
    }

    public Object getCurrentSong() {
        return player.getNowPlayingSongInfo();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPaused() {
        return player.isPaused();
    }

    public boolean isBuffering() {
        return player.isBuffering();
    }

    /**
     * True while the player holds no started song (idle state).
     */
    public boolean isStopped() {
        return player.isIdle();
    }

    /**
     * 纯暂停，不触发权限检测
     */
    public void pausePlayback() {
        player.pauseMusic();
    }

    /**
     * 纯恢复，不触发权限检测
     */
    public void resumePlayback() {
        player.playMusic();
    }

    public void destroyFloat() {
        // Dismissing first lets FloatWindowManager call onHidden on the helper before the helper
        // is released and cleared here.
        FloatWindowManager.getInstance().dismiss();
        player.pauseMusic();

        if (floatHelper != null) {
            floatHelper.release();
            floatHelper = null;
        }

        // Reset drops the old MediaFloatView, so the next show builds a new one around the current
        // helper.
        FloatWindowManager.getInstance().reset();
    }

    public void addPlayerListener(OnPlayerEventListener listener) {
        player.addPlayerEventListener(listener);
    }
}
