// Stand-in for the Tencent LiteAV player SDK's TXLivePlayer, the live-stream (RTMP/FLV) player.
// No stream server can be reached here: startPlay reports loading and then that the network is
// disconnected (see PlayerConnection); no video is drawn.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private final PlayerConnection connection = new PlayerConnection();
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    /** The view to draw the video in; nothing is drawn here. */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** How the video fits the view (TXLiveConstants.RENDER_MODE_*); nothing is drawn here. */
    public void setRenderMode(int mode) {
    }

    /** Starts the stream at the url ({@code type}: RTMP or FLV); 0 when started. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        connection.connect(url, (event, param) -> {
            if (listener != null) {
                listener.onPlayEvent(event, param);
            }
        });
        return 0;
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
