// Stand-in for the Tencent LiteAV player SDK's ITXLivePlayListener: events of a live-stream
// player (event codes and parameter bundles, see TXLiveConstants).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
