/*
 * Builds a dimmed overlay in code that takes all touches, with a message line and a continue label
 * centred in a column. Tapping the label forwards to the listener held by the base class.
 * setMessage replaces the default message text. The listener is looked up at click time, so it may
 * be set before or after construction.
 */
package com.tencent.liteav.demo.play.tips.netchange;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain net change overlay: the message and a button to go on playing.
 */
public class NetChangeView extends BaseNetChangeView {
    private final TextView messageView;

    public NetChangeView(Context context) {
        super(context);
        // Alpha 0xCC over black dims the video underneath. Being clickable makes this view consume
        // touches, so taps do not fall through to the player behind it.
        setBackgroundColor(0xCC000000);
        setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setText("正在使用移动网络播放");
        column.addView(messageView);
        TextView continueView = new TextView(context);
        continueView.setTextColor(Color.WHITE);
        continueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        continueView.setText("继续播放");
        // 12dp is turned into pixels for the screen density, for example 36px at density 3. The
        // padding enlarges the tap area around the label.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        continueView.setPadding(padding, padding, padding, padding);
        continueView.setOnClickListener(v -> {
            // With no listener set, the tap does nothing.
            if (onNetChangeClickListener != null) {
                onNetChangeClickListener.onContinuePlay();
            }
        });
        column.addView(continueView);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
