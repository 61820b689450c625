// Stand-in for the Tencent LiteAV player SDK's TXLiveBase: SDK-wide settings. The stand-in players
// write no SDK log, so the log level has nothing to govern.
package com.tencent.rtmp;

public class TXLiveBase {

    public static void setLogLevel(int level) {
    }
}
