// Stand-in for the Tencent LiteAV player SDK's TXVodPlayer, the video-on-demand player. No video
// server can be reached here: startPlay reports loading and then that the network is
// disconnected (see PlayerConnection); no video is drawn.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private final PlayerConnection connection = new PlayerConnection();
    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    /** The view to draw the video in; nothing is drawn here. */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** How the video fits the view (TXLiveConstants.RENDER_MODE_*); nothing is drawn here. */
    public void setRenderMode(int mode) {
    }

    /** Starts the video at the url; 0 when started. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        connection.connect(url, (event, param) -> {
            if (listener != null) {
                listener.onPlayEvent(this, event, param);
            }
        });
        return 0;
    }

    /** Moves to the position, in seconds. */
    public void seek(int seconds) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public int stopPlay(boolean clearLastFrame) {
        connection.stop();
        return 0;
    }
}
