/*
 * Connects the three share buttons in the fragment's layout to its click handlers, using
 * ButterKnife's debouncing listeners. The constructor looks up each view and attaches a listener,
 * and unbind detaches them all.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class LiveRoomShareFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value marks the bindings as already released.
     */
    private LiveRoomShareFragment target;

    private View wechatButton;
    private View wechatFriendsButton;
    private View sinaButton;

    public LiveRoomShareFragment_ViewBinding(LiveRoomShareFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the layout; the description string is
        // used in that error message.
        View view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onWechatShare'");
        wechatButton = view;
        // The debouncing listener ignores extra taps that arrive before the first click has been
        // handled, so one tap starts one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                     public void doClick(View clickedView) {
                                         target.onWechatShare(clickedView);
                                     }
                                 });
        view = Utils.findRequiredView(source, R.id.tv_wechat_friend, "method 'onWechatFriendsShare'");
        wechatFriendsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onWechatFriendsShare(clickedView);
                                    }
                                });
        view = Utils.findRequiredView(source, R.id.tv_sina, "method 'onSinaShare'");
        sinaButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clickedView) {
                                        target.onSinaShare(clickedView);
                                    }
                                });
    }

    @Override
    public void unbind() {
        // A second unbind call throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener stops the views from keeping the fragment reachable after
        // unbinding.
        wechatButton.setOnClickListener(null);
        wechatButton = null;
        wechatFriendsButton.setOnClickListener(null);
        wechatFriendsButton = null;
        sinaButton.setOnClickListener(null);
        sinaButton = null;
    }
}
