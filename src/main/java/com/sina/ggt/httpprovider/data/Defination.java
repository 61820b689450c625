/*
 * Defination is a Parcelable pair of a definition label and a play URL, so Android can flatten it
 * into a Parcel and rebuild it later.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 清晰度及其播放地址
 */
public class Defination implements Parcelable {
    public String definition;
    public String playURL;

    /**
     * The empty constructor leaves both fields null until the setters or direct field writes fill
     * them.
     */
    public Defination() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, definition then playURL. If
     * either side were reordered, the two values would be swapped on rebuild.
     */
    protected Defination(Parcel in) {
        definition = in.readString();
        playURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(definition);
        dest.writeString(playURL);
    }

    /**
     * It returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, and
     * newArray only allocates an empty array.
     */
    public static final Creator<Defination> CREATOR = new Creator<Defination>() {
        @Override
        public Defination createFromParcel(Parcel in) {
            return new Defination(in);
        }
        @Override
        public Defination[] newArray(int size) {
            return new Defination[size];
        }
    };

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }
}
