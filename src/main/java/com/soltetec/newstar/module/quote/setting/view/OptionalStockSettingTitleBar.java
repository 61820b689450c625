/*
 * Builds a three-part title bar in code, with no layout file. On the left, 返回 calls onBackPressed
 * on the hosting activity. In the middle sits the 管理自选 title. On the right, 完成 calls the listener
 * given to setCompleteClickListener. All three TextViews sit in one FrameLayout and are placed
 * only by their gravity.
 */
package com.soltetec.newstar.module.quote.setting.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar of the optional-stock setting screen: back on the left, the title in the middle and
 * 完成 on the right, which reports to the complete listener.
 */
public class OptionalStockSettingTitleBar extends FrameLayout {

    public interface OnCompleteClickListener {
        void onCompleteClick();
    }

    private OnCompleteClickListener completeClickListener;

    public OptionalStockSettingTitleBar(Context context) {
        this(context, null);
    }

    public OptionalStockSettingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15 dp converted to pixels. For example, at density 2.0 it is (int) 30.0 = 30 px of
        // padding on each side of the two tappable texts.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);

        TextView back = new TextView(context);
        back.setText("返回");
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(v -> {
            // If the view's context is not itself an Activity, such as a wrapper, tapping back
            // does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        TextView title = new TextView(context);
        title.setText("管理自选");
        // A bare setTextSize value is taken as sp.
        title.setTextSize(17);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView complete = new TextView(context);
        complete.setText("完成");
        complete.setPadding(padding, padding, padding, padding);
        complete.setOnClickListener(v -> {
            // The listener is read at tap time, so it can be set after construction. Until it is
            // set, 完成 does nothing.
            if (completeClickListener != null) {
                completeClickListener.onCompleteClick();
            }
        });
        // START and END follow layout direction, so back and 完成 swap sides in right-to-left
        // layouts.
        addView(complete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setCompleteClickListener(OnCompleteClickListener completeClickListener) {
        this.completeClickListener = completeClickListener;
    }
}
