package com.tencent.liteav.demo.play.transition;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Where a view was on screen (position and size in pixels), so that a player can move from there
 * into a new container.
 */
public class ViewAttr implements Parcelable {
    public int x;
    public int y;
    public int width;
    public int height;

    public ViewAttr() {
    }

    public ViewAttr(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The on-screen bounds of a view. */
    public static ViewAttr of(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new ViewAttr(location[0], location[1], view.getWidth(), view.getHeight());
    }

    protected ViewAttr(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ViewAttr> CREATOR = new Creator<ViewAttr>() {
        @Override
        public ViewAttr createFromParcel(Parcel in) {
            return new ViewAttr(in);
        }

        @Override
        public ViewAttr[] newArray(int size) {
            return new ViewAttr[size];
        }
    };
}
