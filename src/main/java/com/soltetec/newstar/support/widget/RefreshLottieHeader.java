/*
 * A pull-to-refresh header that loops a Lottie animation. The constructor builds a 40dp square
 * animation view, centred with 10dp padding above and below. The refresh layout calls
 * onStartAnimator to start playback and onFinish to cancel it. The tag is only stored and handed
 * back by getPageTag.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.soltetec.newstar.R;

/**
 * Pull-to-refresh header playing a Lottie animation while refreshing. tag names the page it
 * belongs to.
 */
public class RefreshLottieHeader extends FrameLayout implements RefreshHeader {

    private final String tag;
    private final LottieAnimationView animationView;

    public RefreshLottieHeader(Context context, String tag) {
        super(context);
        this.tag = tag;
        // Sizes are given in dp and turned into pixels by the screen density. At density 3, 40dp
        // gives 120 px, and the cast drops any fraction.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        animationView = new LottieAnimationView(context);
        animationView.setAnimation(R.raw.refresh_header);
        // The infinite repeat keeps the loop running until onFinish cancels it.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        addView(animationView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public String getPageTag() {
        return tag;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animationView.playAnimation();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        animationView.cancelAnimation();
        return 0;
    }
}
