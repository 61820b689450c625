// Stand-in for StarrySky's MusicManager (com.lzx.starrysky, the old 1.x music player library).
// It keeps the play list, the current song, the play state (PlaybackStateCompat values) and the
// playing position, and tells its listeners of every change. The position runs on the clock while
// a song plays and the song completes when it reaches the song's duration; no audio is decoded.
package com.lzx.starrysky.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {

    /** Error code given to onError when a song has no media url to play. */
    private static final int ERROR_NO_URL = -1;

    private static final MusicManager INSTANCE = new MusicManager();

    private final List<SongInfo> playList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completionTask = this::onCompletion;

    private SongInfo nowPlaying;
    private int state = PlaybackStateCompat.STATE_NONE;
    /** Position (ms) reached when the clock last stopped or was set. */
    private long basePosition;
    /** Clock time the current PLAYING stretch began. */
    private long playingSince;

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    // ---- listeners

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    // ---- play list

    public synchronized List<SongInfo> getPlayList() {
        return new ArrayList<>(playList);
    }

    /** Replaces the play list without starting or stopping playback. */
    public synchronized void updatePlayList(List<SongInfo> songs) {
        playList.clear();
        if (songs != null) {
            playList.addAll(songs);
        }
    }

    /** True when the play list holds a song with the same id. */
    public synchronized boolean hasSong(SongInfo songInfo) {
        return songInfo != null && indexOf(songInfo.getSongId()) >= 0;
    }

    /** Sets the media url of the play list's song with this id. */
    public synchronized void updateSongUrl(String songId, String songUrl) {
        int index = indexOf(songId);
        if (index >= 0) {
            playList.get(index).setSongUrl(songUrl);
        }
    }

    // ---- starting playback

    /** Makes the list the play list and plays its song at the index. */
    public void playMusic(List<SongInfo> songs, int index) {
        SongInfo song;
        synchronized (this) {
            updatePlayList(songs);
            if (index < 0 || index >= playList.size()) {
                return;
            }
            song = playList.get(index);
        }
        play(song);
    }

    /** Plays the play list's song with this id; does nothing when the list has none. */
    public void playMusicById(String songId) {
        SongInfo song;
        synchronized (this) {
            int index = indexOf(songId);
            if (index < 0) {
                return;
            }
            song = playList.get(index);
        }
        play(song);
    }

    /** Plays the song, adding it to the end of the play list when the list doesn't hold it. */
    public void playMusicByInfo(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        SongInfo song;
        synchronized (this) {
            int index = indexOf(songInfo.getSongId());
            if (index < 0) {
                playList.add(songInfo);
                song = songInfo;
            } else {
                song = playList.get(index);
                if (TextUtils.isEmpty(song.getSongUrl())) {
                    song.setSongUrl(songInfo.getSongUrl());
                }
            }
        }
        play(song);
    }

    // ---- controls

    /** Resumes the current song, or starts it again after it stopped. */
    public void playMusic() {
        SongInfo song;
        synchronized (this) {
            song = nowPlaying;
            if (song == null || state == PlaybackStateCompat.STATE_PLAYING) {
                return;
            }
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                startClock();
                song = null;
            }
        }
        if (song == null) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onPlayerStart();
            }
        } else {
            play(song);
        }
    }

    public void pauseMusic() {
        synchronized (this) {
            if (state != PlaybackStateCompat.STATE_PLAYING) {
                return;
            }
            basePosition = currentPosition();
            handler.removeCallbacks(completionTask);
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
    }

    public void stopMusic() {
        synchronized (this) {
            if (state == PlaybackStateCompat.STATE_NONE || state == PlaybackStateCompat.STATE_STOPPED) {
                return;
            }
            handler.removeCallbacks(completionTask);
            basePosition = 0;
            state = PlaybackStateCompat.STATE_STOPPED;
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStop();
        }
    }

    /** Moves the current song to the position (ms). */
    public synchronized void seekTo(int position) {
        if (nowPlaying == null) {
            return;
        }
        long duration = nowPlaying.getDuration();
        basePosition = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            startClock();
        }
    }

    // ---- what is playing

    public synchronized SongInfo getNowPlayingSongInfo() {
        return nowPlaying;
    }

    /** The current song's id, "" when there is none. */
    public synchronized String getNowPlayingSongId() {
        return nowPlaying != null ? nowPlaying.getSongId() : "";
    }

    /** The current song's index in the play list, -1 when the list doesn't hold it. */
    public synchronized int getNowPlayingIndex() {
        return nowPlaying != null ? indexOf(nowPlaying.getSongId()) : -1;
    }

    public synchronized boolean isCurrentSong(String songId) {
        return nowPlaying != null && songId != null && songId.equals(nowPlaying.getSongId());
    }

    public synchronized boolean isCurrentSongPlaying(String songId) {
        return isCurrentSong(songId) && state == PlaybackStateCompat.STATE_PLAYING;
    }

    /** One of PlaybackStateCompat's STATE_ values. */
    public synchronized int getState() {
        return state;
    }

    public synchronized boolean isPlaying() {
        return state == PlaybackStateCompat.STATE_PLAYING;
    }

    public synchronized boolean isPaused() {
        return state == PlaybackStateCompat.STATE_PAUSED;
    }

    public synchronized boolean isBuffering() {
        return state == PlaybackStateCompat.STATE_BUFFERING;
    }

    /** True when nothing plays or is paused: no song yet, stopped, completed or failed. */
    public synchronized boolean isIdle() {
        return state == PlaybackStateCompat.STATE_NONE || state == PlaybackStateCompat.STATE_STOPPED
                || state == PlaybackStateCompat.STATE_ERROR;
    }

    /** The current song's length in ms, 0 when not known. */
    public synchronized long getDuration() {
        return nowPlaying != null ? nowPlaying.getDuration() : 0;
    }

    /** The current song's playing position in ms. */
    public synchronized long getPlayingPosition() {
        return currentPosition();
    }

    // ---- internals

    private void play(SongInfo song) {
        boolean switched;
        boolean hasUrl = !TextUtils.isEmpty(song.getSongUrl());
        synchronized (this) {
            handler.removeCallbacks(completionTask);
            switched = nowPlaying != song;
            nowPlaying = song;
            basePosition = 0;
            if (hasUrl) {
                startClock();
            } else {
                state = PlaybackStateCompat.STATE_ERROR;
            }
        }
        if (switched) {
            for (OnPlayerEventListener listener : listeners) {
                listener.onMusicSwitch(song);
            }
        }
        for (OnPlayerEventListener listener : listeners) {
            if (hasUrl) {
                listener.onPlayerStart();
            } else {
                listener.onError(ERROR_NO_URL, "no media url for song " + song.getSongId());
            }
        }
    }

    /** Enters PLAYING from basePosition and schedules the completion. Caller holds the lock. */
    private void startClock() {
        state = PlaybackStateCompat.STATE_PLAYING;
        playingSince = SystemClock.elapsedRealtime();
        handler.removeCallbacks(completionTask);
        long duration = nowPlaying.getDuration();
        if (duration > 0) {
            handler.postDelayed(completionTask, Math.max(0, duration - basePosition));
        }
    }

    private long currentPosition() {
        if (nowPlaying == null) {
            return 0;
        }
        long position = basePosition;
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            position += SystemClock.elapsedRealtime() - playingSince;
        }
        long duration = nowPlaying.getDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    private void onCompletion() {
        SongInfo song;
        synchronized (this) {
            if (state != PlaybackStateCompat.STATE_PLAYING || nowPlaying == null) {
                return;
            }
            song = nowPlaying;
            basePosition = 0;
            state = PlaybackStateCompat.STATE_STOPPED;
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayCompletion(song);
        }
    }

    private int indexOf(String songId) {
        if (songId == null) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            if (songId.equals(playList.get(i).getSongId())) {
                return i;
            }
        }
        return -1;
    }
}
