// Stand-in for TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout), written from this project's callers.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout around one content view. With refresh on, pulling down while the content is at its top
 * moves the content down and shows the header above it; let go past the header's height it calls
 * the listener's onRefresh and stays open until finishRefreshing().
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView mHeader;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableOverScroll = true;
    private boolean mRefreshing = false;
    private boolean mDragging = false;
    private float mDownY;
    private float mDownX;
    private float mOffset;
    private final int mTouchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    /** No footer is shown in this layout; the flag is kept for callers that set it. */
    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /**
     * The flag is only stored and nothing in this stub reads it, so content flung to its edge does
     * not bounce here, unlike TwinklingRefreshLayout, where enabling over-scroll makes the content
     * spring past its edge and back.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = headerView;
        if (headerView != null) {
            View view = headerView.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mListener = refreshListener;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    private float headHeight() {
        float h = mHeader == null ? 0 : mHeader.getView().getHeight();
        return h > 0 ? h : 60 * getResources().getDisplayMetrics().density;
    }

    private void moveTo(float offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            View view = mHeader.getView();
            view.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
            view.setTranslationY(offset - view.getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View content = content();
                if (dy > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)
                        && content != null && !content.canScrollVertically(-1)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        float head = headHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float offset = Math.max(0f, Math.min((event.getY() - mDownY) * 0.5f, head * 2));
                moveTo(offset);
                if (mHeader != null) {
                    mHeader.onPullingDown(offset / head, head * 2, head);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mHeader != null) {
                    mHeader.onPullReleasing(mOffset / head, head * 2, head);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mOffset >= head) {
                    startRefresh(head);
                } else {
                    animateTo(0f, null);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(final float head) {
        mRefreshing = true;
        animateTo(head, new Runnable() {
            @Override
            public void run() {
                if (mHeader != null) {
                    mHeader.startAnim(head * 2, head);
                }
                if (mListener != null) {
                    mListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    private void animateTo(float target, final Runnable end) {
        ValueAnimator animator = ValueAnimator.ofFloat(mOffset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    /** Ends the refresh: the header finishes, then the layout closes. */
    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        OnAnimEndListener close = new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateTo(0f, new Runnable() {
                    @Override
                    public void run() {
                        mRefreshing = false;
                        if (mHeader != null) {
                            mHeader.reset();
                        }
                    }
                });
            }
        };
        if (mHeader != null) {
            mHeader.onFinish(close);
        } else {
            close.onAnimEnd();
        }
    }
}
