// Part of the stand-in for the Tencent LiteAV player SDK: what its players share. The stand-in
// has no media engine and reaches no stream server, so a started player reports that it is
// loading and then, on the main thread, that the network is disconnected, as the SDK does when
// the stream can't be reached.
package com.tencent.rtmp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

final class PlayerConnection {

    interface EventSink {
        void onEvent(int event, Bundle param);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    /** Reports loading, then the failed connection; cancelled by stop(). */
    void connect(final String url, final EventSink sink) {
        stop();
        handler.post(pending = () -> {
            sink.onEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
            Bundle error = new Bundle();
            error.putString(TXLiveConstants.EVT_DESCRIPTION, "cannot connect to " + url);
            sink.onEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, error);
            pending = null;
        });
    }

    void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
