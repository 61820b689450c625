/*
 * A view that opens ENVActivity after a burst of quick taps: each tap under 600 ms after the
 * previous one raises a counter, a slower tap resets it, and reaching five opens the screen and
 * resets the count.
 */
package com.soltetec.newstar.provider.env;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ENVSwitch extends View {

    private long lastClickTime;
    private int clickCount = 0;

    public ENVSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchClicked();
            }
        });
    }

    private void onSwitchClicked() {
        long currentTime = SystemClock.uptimeMillis();
        long lastInterval = (currentTime - lastClickTime);
        lastClickTime = currentTime;

        // Example: the first tap after a pause resets the count to 0, then five more taps each
        // within 600 ms count 1 to 5, so six taps open the screen.
        if (lastInterval < 600) {
            clickCount++;
            if (5 == clickCount) {
                getContext().startActivity(new Intent(getContext(), ENVActivity.class));
                clickCount = 0;
            }
        } else {
            clickCount = 0;
        }
    }
}
