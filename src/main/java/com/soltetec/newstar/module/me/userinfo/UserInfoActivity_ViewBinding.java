/*
 * Binds the views of a UserInfoActivity layout to the activity's fields and routes their clicks to
 * its handlers. The constructor finds each required view in the source view, failing if an id is
 * absent, fills the seven view fields and attaches debouncing listeners that call onClick,
 * bindWechat or chaneNickName on the target. The four clickable views are kept in fields so unbind
 * can detach their listeners. unbind clears the target, so a second call throws.
 */
package com.soltetec.newstar.module.me.userinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept so unbind can clear its listener. This view also fills tvBindedWeChat, while the other
   * three clickable views are held only here.
   */
  private View viewBindedWeChat;

  private View viewBindWeChat;

  private View viewChangeHead;

  private View viewChangeNickName;

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.civ_head_portrait, "field 'circleImageView'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The description string is reported in the exception when the id is not found, naming both
    // the field and the click method that needed it.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_binded_we_chat, "field 'tvBindedWeChat' and method 'onClick'");
    target.tvBindedWeChat = Utils.castView(view, com.soltetec.newstar.R.id.tv_binded_we_chat, "field 'tvBindedWeChat'", TextView.class);
    viewBindedWeChat = view;
    // Clicks go through DebouncingOnClickListener, so rapid repeated taps are collapsed rather
    // than each reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvUnBindWeChat = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_unbind_we_chat, "field 'tvUnBindWeChat'", TextView.class);
    target.ivBindWeChat = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_bind_we_chat, "field 'ivBindWeChat'", ImageView.class);
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_bind_we_chat, "method 'bindWechat'");
    viewBindWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindWechat(clicked);
      }
    });
    // The head-change row shares the onClick handler with tvBindedWeChat, and the clicked view is
    // passed so the handler can tell them apart.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_change_head, "method 'onClick'");
    viewChangeHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.rl_userinfo_nickename, "method 'chaneNickName'");
    viewChangeNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.chaneNickName(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target null and fails here instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.circleImageView = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvBindedWeChat = null;
    target.tvUnBindWeChat = null;
    target.ivBindWeChat = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the activity.
    viewBindedWeChat.setOnClickListener(null);
    viewBindedWeChat = null;
    viewBindWeChat.setOnClickListener(null);
    viewBindWeChat = null;
    viewChangeHead.setOnClickListener(null);
    viewChangeHead = null;
    viewChangeNickName.setOnClickListener(null);
    viewChangeNickName = null;
  }
}
