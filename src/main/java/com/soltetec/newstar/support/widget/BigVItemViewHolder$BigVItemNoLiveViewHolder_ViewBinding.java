/*
 * Binds the five views of a BigVItemNoLiveViewHolder from an inflated view and releases them
 * again. The constructor looks up each id in source and stores the typed view in the holder's
 * fields. unbind sets those fields back to null and may run only once.
 */
package com.soltetec.newstar.support.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BigVItemViewHolder$BigVItemNoLiveViewHolder_ViewBinding implements Unbinder {
  private BigVItemViewHolder.BigVItemNoLiveViewHolder target;

  public BigVItemViewHolder$BigVItemNoLiveViewHolder_ViewBinding(
      BigVItemViewHolder.BigVItemNoLiveViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type, so the layout must contain all five views.
    target.noLiveTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_live_title, "field 'noLiveTitle'", TextView.class);
    target.noLiveDescription = Utils.findRequiredViewAsType(source, R.id.tv_no_live_description, "field 'noLiveDescription'", TextView.class);
    target.noLiveBtText = Utils.findRequiredViewAsType(source, R.id.tv_no_live_bt, "field 'noLiveBtText'", TextView.class);
    target.noLiveMore = Utils.findRequiredViewAsType(source, R.id.tv_no_live_more, "field 'noLiveMore'", TextView.class);
    // Uses com.soltetec.kepler.R, matching the @BindView on avatar.
    target.avatar = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.civ_avatar, "field 'avatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    BigVItemViewHolder.BigVItemNoLiveViewHolder target = this.target;
    // A second unbind throws; clearing target first marks this binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLiveTitle = null;
    target.noLiveDescription = null;
    target.noLiveBtText = null;
    target.noLiveMore = null;
    target.avatar = null;
  }
}
