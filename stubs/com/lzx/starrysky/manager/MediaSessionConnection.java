// Stand-in for StarrySky's connection to its playback service (com.lzx.starrysky). The app
// connects once at start-up; this stand-in's MusicManager plays in-process and needs no service,
// so there is nothing to connect to.
package com.lzx.starrysky.manager;

public class MediaSessionConnection {

    private static final MediaSessionConnection INSTANCE = new MediaSessionConnection();

    public static MediaSessionConnection getInstance() {
        return INSTANCE;
    }

    public void connect() {
        // the in-process player needs no connection
    }
}
