// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), written from this project's callers.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called each time a wheel changes the date. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
