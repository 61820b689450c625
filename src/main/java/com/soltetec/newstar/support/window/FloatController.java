package com.soltetec.newstar.support.window;

import com.lzx.starrysky.b.b_2;
import com.lzx.starrysky.b.c_2;
import com.soltetec.newstar.support.widget.audiobar.AudioBarView;

/**
 * 悬浮窗统一控制器：持有播放器引用和浮窗UI
 */
public class FloatController {
    /**
     * Volatile for the double-checked lazy creation in getInstance.
     */
    private static volatile FloatController instance;
    private b_2 player;
    private FloatHelper floatHelper;
    private boolean showing;
    private int[] savedPosition;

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
        // Construction also sets FloatWindowManager's mode to SERVICE, making it the default.
        initPlayer();

    }

    public void initPlayer() {
        player = b_2.a();
        setFloatMode(FloatMode.SERVICE);

    }

    public void setFloatMode(int mode) {
        FloatWindowManager.getInstance().setMode(mode);
    }

    public void showFloat() {
        // Only creates the helper lazily and restores a saved position; the view is added by
        // FloatWindowManager.showFloatView.
        showing = false;
        if (floatHelper == null) {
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

    public int getDuration() {
        long durationMs = player.r();
        // A narrowing cast: values beyond the int range wrap.
        return (int) durationMs;
    }

    public int getCurrentPosition() {
        long curPosition = player.l();
        return (int) curPosition;
    }

    public Object getCurrentSong() {
        return player.i();
    }

    public boolean isPlaying() {
        return player.n();
    }

    public boolean isPaused() {
        return player.q();
    }

    public boolean isBuffering() {
        return player.o();
    }

    /**
     * 纯暂停，不触发权限检测
     */
    public void pausePlayback() {
        player.c();
    }

    /**
     * 纯恢复，不触发权限检测
     */
    public void resumePlayback() {
        player.d();
    }

    public void destroyFloat() {
        // Order matters: dismiss needs the helper for onHidden, so it runs before the helper is
        // released and nulled. reset then forces a fresh view on the next show.
        FloatWindowManager.getInstance().dismiss();
        player.c();

        if (floatHelper != null) {
            floatHelper.release();
            floatHelper = null;
        }

        FloatWindowManager.getInstance().reset();
    }

    public void addPlayerListener(c_2 listener) {
        player.a(listener);
    }
}
