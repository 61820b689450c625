// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), written from this project's callers.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Date/time wheels (Android NumberPickers for the fields the builder's type turns on) shown in the
 * builder's decor view, under the caller's layout. A wheel change reports the new date to the
 * change listener; returnData reports it to the select listener with the view show() was given.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mBuilder;
    private final ViewGroup mRootView;
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final Calendar mCalendar = Calendar.getInstance();
    private final boolean mLunarCalendar = false;
    private View mClickView;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        mRootView = new FrameLayout(builder.context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup wheelsParent = mRootView;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, mRootView, false);
            mRootView.addView(custom);
            if (custom instanceof ViewGroup) {
                wheelsParent = (ViewGroup) custom;
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int field = FIELDS[i];
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(field, newVal);
                }
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheelsParent.addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private int wheelValueToField(int field, int value) {
        return field == Calendar.MONTH ? value - 1 : value;
    }

    private void onWheelChanged(int field, int value) {
        mCalendar.set(field, wheelValueToField(field, value));
        clampToRange();
        updateWheels();
        if (mBuilder.timeSelectChangeListener != null) {
            mBuilder.timeSelectChangeListener.onTimeSelectChanged(mCalendar.getTime());
        }
    }

    private void clampToRange() {
        if (mBuilder.startDate != null && mCalendar.before(mBuilder.startDate)) {
            mCalendar.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null && mCalendar.after(mBuilder.endDate)) {
            mCalendar.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
        }
    }

    /** Sets each wheel's range (the builder's date range, else the field's) and value. */
    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = mWheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            int min = mCalendar.getActualMinimum(field) + offset;
            int max = mCalendar.getActualMaximum(field) + offset;
            if (field == Calendar.YEAR) {
                min = mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : 1900;
                max = mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : 2100;
            }
            wheel.setMinValue(Math.min(min, max));
            wheel.setMaxValue(Math.max(min, max));
            wheel.setValue(mCalendar.get(field) + offset);
        }
    }

    public void setDate(Calendar date) {
        mCalendar.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        updateWheels();
    }

    /**
     * Always false in this stub, which has no lunar wheels; the library returns the lunar-calendar
     * option set on its builder.
     */
    public boolean isLunarCalendar() {
        return mLunarCalendar;
    }

    /** Shows the picker in the decor view; v is the view the picked date will be reported for. */
    public void show(View v, boolean withAnim) {
        // withAnim is ignored here and the picker appears at once, whereas the library plays its
        // enter animation when withAnim is true.
        mClickView = v;
        ViewGroup decor = mBuilder.decorView;
        if (decor != null && mRootView.getParent() == null) {
            decor.addView(mRootView);
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // The picker is removed at once with no exit animation, whereas the library animates it
        // out before removing it.
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /** Reports the wheels' date to the select listener. */
    public void returnData() {
        if (mBuilder.timeSelectListener != null) {
            mBuilder.timeSelectListener.onTimeSelect(mCalendar.getTime(), mClickView);
        }
    }
}
