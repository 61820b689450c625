/*
 * Shows a digit string as a centered horizontal row with one TextView per character. Each cell
 * gets a first, middle or last background image. setNumber moves the current children into a pool
 * and rebuilds the row from that pool, inflating new cells only when the pool runs out.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.support.core.utils.DensityUtil;
import com.soltetec.newstar.R;

import java.util.ArrayList;
import java.util.List;

public class ExamNumTextView extends LinearLayout {

    /**
     * Holds detached cells that recycleViews fills and getTextView drains from the front; cells
     * left over from a longer previous number wait here until the next recycle.
     */
    private List<TextView> textViews = new ArrayList<>();

    public ExamNumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ExamNumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * number must be non-null, and an empty string leaves the row empty. Example "123": '1' gets
     * the first background and a 4dp right margin, '2' gets the normal background and 4dp, and '3'
     * gets the last background and no margin. A single character gets the first background and no
     * margin.
     */
    public void setNumber(String number) {
        recycleViews();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            TextView textView = getTextView();
            textView.setText(String.valueOf(c));
            if (i == 0) {
                textView.setBackgroundResource(R.mipmap.bg_stock_exam_number_first);
            } else if (i == number.length() - 1) {
                textView.setBackgroundResource(R.mipmap.bg_stock_exam_number_last);
            } else {
                textView.setBackgroundResource(R.mipmap.bg_stock_exam_number_normal);
            }
            LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
            if (number.length() > 1) {
                if (i == number.length() - 1) {
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 4);
                }
            } else {
                layoutParams.rightMargin = 0;
            }
            // addViewInLayout avoids a layout request for each child, and the one requestLayout
            // after the loop covers them all.
            addViewInLayout(textView, i, layoutParams);
        }
        requestLayout();
    }

    private void recycleViews() {
        textViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                textViews.add((TextView) view);
            }
        }
        removeAllViewsInLayout();
    }

    private TextView getTextView() {
        if (textViews.size() > 0) {
            return textViews.remove(0);
        }
        // Inflating against this parent without attaching gives LinearLayout params, which
        // setNumber casts and edits.
        return (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_tv, this, false);
    }
}
