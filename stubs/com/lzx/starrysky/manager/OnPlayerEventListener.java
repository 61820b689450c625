// Stand-in for StarrySky's player event listener (com.lzx.starrysky): what MusicManager tells
// the screens and the floating audio bar about playback.
package com.lzx.starrysky.manager;

import com.lzx.starrysky.model.SongInfo;

public interface OnPlayerEventListener {

    /** Another song became the current one (it starts from the beginning). */
    void onMusicSwitch(SongInfo songInfo);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    /** The current song played to its end. */
    void onPlayCompletion(SongInfo songInfo);

    void onBuffering();

    void onError(int errorCode, String errorMsg);
}
