/*
 * Carries a page and its string parameters through an Intent as a Parcelable. writeToParcel writes
 * the page's constant name, then the entry count, then each key and value. The Parcel constructor
 * reads them back in that same order.
 */
package com.soltetec.newstar.provider.navigations;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A page to open and its parameters, as parsed from an in-app link.
 */
public class NuggetNavigationMessage implements Parcelable {

    public AppPage page;
    public Map<String, String> params = new HashMap<>();

    public NuggetNavigationMessage() {
    }

    protected NuggetNavigationMessage(Parcel in) {
        String name = in.readString();
        // A null name stands for no page; any other name must be an AppPage constant, or valueOf
        // throws IllegalArgumentException.
        page = name == null ? null : AppPage.valueOf(name);
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            params.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page == null ? null : page.name());
        // A null map is written as zero entries, so it comes back as an empty map rather than
        // null.
        dest.writeInt(params == null ? 0 : params.size());
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NuggetNavigationMessage> CREATOR = new Creator<NuggetNavigationMessage>() {
        @Override
        public NuggetNavigationMessage createFromParcel(Parcel in) {
            return new NuggetNavigationMessage(in);
        }

        @Override
        public NuggetNavigationMessage[] newArray(int size) {
            return new NuggetNavigationMessage[size];
        }
    };
}
