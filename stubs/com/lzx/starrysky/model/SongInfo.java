// Stand-in for StarrySky's SongInfo (com.lzx.starrysky, the old 1.x music player library), the
// track the music manager plays: id, name, media url, cover, artist, duration and the feed data
// the app stores with it. Parcelable, as the app passes it in intents.
package com.lzx.starrysky.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SongInfo implements Parcelable {

    private String songId = "";
    private String songName = "";
    private String songUrl = "";
    private String songCover = "";
    private String type = "";
    private String artist = "";
    private String artistId = "";
    private String publishTime = "";
    private long duration;
    private long sortTime;
    private int playCount;

    public SongInfo() {
    }

    protected SongInfo(Parcel in) {
        songId = in.readString();
        songName = in.readString();
        songUrl = in.readString();
        songCover = in.readString();
        type = in.readString();
        artist = in.readString();
        artistId = in.readString();
        publishTime = in.readString();
        duration = in.readLong();
        sortTime = in.readLong();
        playCount = in.readInt();
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    /** The media type the app fetches the url with (for example a viewpoint's video type). */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    /** Publish time as the app gives it: epoch milliseconds as text. */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /** Length in milliseconds, 0 when not known. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songId);
        dest.writeString(songName);
        dest.writeString(songUrl);
        dest.writeString(songCover);
        dest.writeString(type);
        dest.writeString(artist);
        dest.writeString(artistId);
        dest.writeString(publishTime);
        dest.writeLong(duration);
        dest.writeLong(sortTime);
        dest.writeInt(playCount);
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
