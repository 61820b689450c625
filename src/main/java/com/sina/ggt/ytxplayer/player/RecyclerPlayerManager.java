package com.sina.ggt.ytxplayer.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Plays one video at a time in a list: the player view bound last, at its list position. Binding
 * another view releases the one before.
 */
public class RecyclerPlayerManager {
    private static RecyclerPlayerManager instance;

    private final Context context;
    private YtxPlayerView playerView;
    private int position = -1;
    private String url;
    private boolean networkMobileHint = true;

    private RecyclerPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized RecyclerPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecyclerPlayerManager(context);
        }
        return instance;
    }

    /**
     * Whether starting on a mobile network shows a data usage hint.
     */
    public void setNetworkMobileHint(boolean hint) {
        this.networkMobileHint = hint;
    }

    public void bindPlayerView(YtxPlayerView view, int position) {
        if (playerView != null && playerView != view) {
            playerView.onUnbind();
        }
        this.playerView = view;
        this.position = position;
        view.onBind();
    }

    public void setUriParam(String url) {
        this.url = url;
        if (playerView != null) {
            playerView.setVideoUri(url);
        }
    }

    public void start() {
        if (playerView == null || url == null) {
            return;
        }
        if (networkMobileHint && isMobileNetwork()) {
            Toast.makeText(context, "正在使用移动网络播放", Toast.LENGTH_SHORT).show();
        }
        playerView.getController().play();
    }

    public void stop() {
        if (playerView != null) {
            playerView.getController().pause();
        }
    }

    public boolean isPlaying() {
        return playerView != null && playerView.getController().isPlaying();
    }

    /**
     * Stops and unbinds the current player.
     */
    public void release() {
        if (playerView != null) {
            playerView.onUnbind();
        }
        playerView = null;
        position = -1;
        url = null;
    }

    /**
     * Releases the player only when it is bound at this list position.
     */
    public void release(int position) {
        if (this.position == position) {
            release();
        }
    }

    private boolean isMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
