/*
 * Connects the close, WeChat, Moments and Weibo views of the share layout to ShareFragment's click
 * handlers. The constructor looks up each required view in source, keeps a reference to it and
 * attaches a debouncing listener that forwards the click to the matching method. unbind clears the
 * target and detaches and releases every listener, and it refuses a second call.
 */
package com.soltetec.newstar.provider.sharesdk;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View closeView;

  private View wechatView;

  private View wechatFriendView;

  private View sinaView;

  /**
   * findRequiredView fails if an id is absent from the inflated layout, so the layout must contain
   * all four views.
   */
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // iv_close comes from the com.soltetec.kepler R class, matching the @OnClick on onClose. The other
    // three ids use com.soltetec.newstar.R.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_wechat, "method 'onWechatShare'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatShare(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_wechat_friend, "method 'onWechatFriendsShare'");
    wechatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatFriendsShare(v);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_sina, "method 'onSinaShare'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSinaShare(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatFriendView.setOnClickListener(null);
    wechatFriendView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
  }
}
