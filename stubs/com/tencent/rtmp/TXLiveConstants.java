// Stand-in for the Tencent LiteAV player SDK's TXLiveConstants: render modes, event codes and the
// keys of the parameter bundles given with player events.
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Video fills the view, cropped as needed. */
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    /** Video keeps its aspect ratio inside the view. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    /** Event: the player is loading (buffering) the stream. */
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    /** Error event: the stream's server can't be reached (the player gave up reconnecting). */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    /** Event bundle key: first int parameter (for a resolution change, the width). */
    public static final String EVT_PARAM1 = "EVT_PARAM1";
    /** Event bundle key: second int parameter (for a resolution change, the height). */
    public static final String EVT_PARAM2 = "EVT_PARAM2";
    /** Event bundle key: the bytes of a message carried in the stream. */
    public static final String EVT_GET_MSG = "EVT_GET_MSG";
    /** Event bundle key: text describing the event. */
    public static final String EVT_DESCRIPTION = "EVT_MSG";
}
