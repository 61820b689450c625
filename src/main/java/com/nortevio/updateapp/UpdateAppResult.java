package com.nortevio.updateapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of an update check: whether a newer version exists, whether it must be installed,
 * its version name, the release notes shown to the user and where to download the APK.
 */
public class UpdateAppResult implements Parcelable {
    public boolean hasNew;
    public boolean forceUpdate;
    public String version;
    public String message;
    public String downloadUrl;

    public UpdateAppResult() {
    }

    protected UpdateAppResult(Parcel in) {
        hasNew = in.readByte() != 0;
        forceUpdate = in.readByte() != 0;
        version = in.readString();
        message = in.readString();
        downloadUrl = in.readString();
    }

    public boolean hasNewVersion() {
        return hasNew;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasNew ? 1 : 0));
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(version);
        dest.writeString(message);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateAppResult> CREATOR = new Creator<UpdateAppResult>() {
        @Override
        public UpdateAppResult createFromParcel(Parcel in) {
            return new UpdateAppResult(in);
        }

        @Override
        public UpdateAppResult[] newArray(int size) {
            return new UpdateAppResult[size];
        }
    };
}
