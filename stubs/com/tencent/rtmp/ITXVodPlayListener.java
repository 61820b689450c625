// Stand-in for the Tencent LiteAV player SDK's ITXVodPlayListener: events of a video-on-demand
// player (event codes and parameter bundles, see TXLiveConstants).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
