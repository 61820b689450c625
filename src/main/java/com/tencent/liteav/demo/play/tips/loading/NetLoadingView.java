/*
 * Builds a centred column in code, with a spinner above a percentage label. The two overrides only
 * hide, or show and fill, that label, so the spinner stays visible whichever is called last, and
 * they can be called in any order and any number of times.
 */
package com.tencent.liteav.demo.play.tips.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The plain loading overlay: a spinner and the percentage loaded.
 */
public class NetLoadingView extends BaseNetLoading {
    private final TextView percentView;

    public NetLoadingView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        column.addView(new ProgressBar(context));
        percentView = new TextView(context);
        percentView.setTextColor(Color.WHITE);
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The label stays hidden until the first percentage arrives, so a new view shows only the
        // spinner.
        percentView.setVisibility(View.GONE);
        column.addView(percentView);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setOnlyLoading() {
        percentView.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingPercent(int percent) {
        percentView.setVisibility(View.VISIBLE);
        // The value is shown exactly as given, with no clamping: 42 reads "42%", and 150 would
        // read "150%".
        percentView.setText(percent + "%");
    }
}
