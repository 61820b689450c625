/*
 * Builds a dimmed overlay that takes all touches, with one centred label. Tapping the label calls
 * the replay listener held by the base class, if one has been set.
 */
package com.tencent.liteav.demo.play.tips.replay;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The plain replay overlay: a dimmed video and a button to play it again.
 */
public class VodReplayView extends BaseReplayView {

    public VodReplayView(Context context) {
        super(context);
        // Alpha 0x99 is a lighter dim than the 0xCC used by the net change overlay.
        setBackgroundColor(0x99000000);
        setClickable(true);
        TextView replay = new TextView(context);
        replay.setText("重播");
        replay.setTextColor(Color.WHITE);
        replay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp of padding is turned into pixels, for example 24px at density 2, to enlarge the tap
        // target.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        replay.setPadding(padding, padding, padding, padding);
        replay.setOnClickListener(v -> {
            if (mOnReplayClickListener != null) {
                mOnReplayClickListener.onReplay();
            }
        });
        addView(replay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
