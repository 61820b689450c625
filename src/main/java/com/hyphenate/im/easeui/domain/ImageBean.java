/*
 * Carries one image's data between screens as a Parcelable, writing and reading its six fields in
 * one fixed order. Since equals and hashCode use only the path, list operations such as contains
 * and remove treat two beans with the same path as one, whatever their position, selectPosition or
 * checked flag.
 */
package com.hyphenate.im.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local image offered for sending: its file path, name and date, its place in the full list
 * (position) and in the selection (selectPosition), and whether it is the one marked in the
 * preview. Two beans are equal when they have the same path.
 */
public class ImageBean implements Parcelable {
    private String path;
    private String name;
    private long time;
    private int position;
    private int selectPosition;
    private boolean checked;

    public ImageBean(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; changing one order and
     * not the other swaps values such as position and selectPosition.
     */
    protected ImageBean(Parcel in) {
        path = in.readString();
        name = in.readString();
        time = in.readLong();
        position = in.readInt();
        selectPosition = in.readInt();
        // The flag travels as a byte written by writeByte, 1 for true and 0 for false.
        checked = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageBean)) {
            return false;
        }
        String other = ((ImageBean) o).path;
        // A null path equals only another null path, and hashCode gives 0 for it, so equal beans
        // always share a hash code.
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeInt(position);
        dest.writeInt(selectPosition);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild beans from a parcel through the parcel constructor, and to make
     * arrays of them.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
