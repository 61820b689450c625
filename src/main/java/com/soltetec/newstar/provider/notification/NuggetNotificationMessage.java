/*
 * Carries a notification's text, the page its tap opens and the push fields through Parcels.
 * writeToParcel and the Parcel constructor handle the nine fields in one fixed order, so adding or
 * moving a field means changing both together.
 */
package com.soltetec.newstar.provider.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltetec.newstar.provider.navigations.NuggetNavigationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A push message to show as a notification, with the page its tap opens.
 */
public class NuggetNotificationMessage implements Parcelable {

    public String title;
    public String content;
    public NuggetNavigationMessage navigationMessage;
    public String url;
    public String id;
    public List<String> labels;
    public int dataType;
    /**
     * 3 is an article; articleId then names it.
     */
    public int type;
    public String articleId;

    public NuggetNotificationMessage() {
    }

    protected NuggetNotificationMessage(Parcel in) {
        title = in.readString();
        content = in.readString();
        // The nested message is read with its own class's loader so its CREATOR can be found; a
        // null written by writeParcelable reads back as null.
        navigationMessage = in.readParcelable(NuggetNavigationMessage.class.getClassLoader());
        url = in.readString();
        id = in.readString();
        // This gives null when null was written, and a new ArrayList otherwise.
        labels = in.createStringArrayList();
        dataType = in.readInt();
        type = in.readInt();
        articleId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeParcelable(navigationMessage, flags);
        dest.writeString(url);
        dest.writeString(id);
        // A null list stays null; any other list is written from an ArrayList copy, so it reads
        // back as an ArrayList whatever List type it was.
        dest.writeStringList(labels == null ? null : new ArrayList<>(labels));
        dest.writeInt(dataType);
        dest.writeInt(type);
        dest.writeString(articleId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NuggetNotificationMessage> CREATOR = new Creator<NuggetNotificationMessage>() {
        @Override
        public NuggetNotificationMessage createFromParcel(Parcel in) {
            return new NuggetNotificationMessage(in);
        }

        @Override
        public NuggetNotificationMessage[] newArray(int size) {
            return new NuggetNotificationMessage[size];
        }
    };
}
