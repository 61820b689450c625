/*
 * A list of hot holdings that is itself an ArrayList, so it is filled and read like one, and that
 * writes itself to a Parcel by hand. writeToParcel writes the size first and then four strings per
 * item. The Parcel constructor reads back that count and the same four strings in the same order,
 * rebuilding each HoldHotBeanItem.
 */
package com.sina.ggt.httpprovider.data.simulatetrade;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 热门持仓列表. Parcelable so a page of it can travel in fragment arguments.
 */
public class HoldHotBean extends ArrayList<HoldHotBeanItem> implements Parcelable {

    public HoldHotBean() {
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them. A size of 0 leaves
     * the list empty.
     */
    protected HoldHotBean(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            HoldHotBeanItem item = new HoldHotBeanItem();
            item.stockName = in.readString();
            item.stockCode = in.readString();
            item.market = in.readString();
            item.holdNumText = in.readString();
            add(item);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so the reading side knows how many groups of four strings follow.
        // For example, two items write 2 and then eight strings.
        dest.writeInt(size());
        for (HoldHotBeanItem item : this) {
            dest.writeString(item.stockName);
            dest.writeString(item.stockCode);
            dest.writeString(item.market);
            dest.writeString(item.holdNumText);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HoldHotBean> CREATOR = new Creator<HoldHotBean>() {
        @Override
        public HoldHotBean createFromParcel(Parcel in) {
            return new HoldHotBean(in);
        }

        @Override
        public HoldHotBean[] newArray(int size) {
            return new HoldHotBean[size];
        }
    };
}
