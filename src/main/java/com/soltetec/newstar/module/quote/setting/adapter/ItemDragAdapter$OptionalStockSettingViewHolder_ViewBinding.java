/*
 * Binds each view field of an OptionalStockSettingViewHolder to the view with the matching id
 * under a root view, and clears those fields again on unbind. The constructor does every lookup at
 * once, so a binding only exists with all seven fields filled. Each binding can be unbound only
 * once.
 */
package com.soltetec.newstar.module.quote.setting.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding implements Unbinder {
  private ItemDragAdapter.OptionalStockSettingViewHolder target;

  public ItemDragAdapter$OptionalStockSettingViewHolder_ViewBinding(ItemDragAdapter.OptionalStockSettingViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws right away if source has no view with the id or the view is not of the
    // given class. The ids come from both this app's R and com.soltetec.kepler.R.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.stockName = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.stick = Utils.findRequiredViewAsType(source, R.id.iv_stick, "field 'stick'", ImageView.class);
    target.drag = Utils.findRequiredViewAsType(source, R.id.iv_drag, "field 'drag'", ImageView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.rl_container, "field 'rootContainer'", RelativeLayout.class);
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.fl_checkbox_container, "field 'checkboxContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ItemDragAdapter.OptionalStockSettingViewHolder target = this.target;
    // Because target is nulled just below, a second unbind call fails here and does not silently
    // do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the item's views.
    target.checkBox = null;
    target.stockName = null;
    target.stockId = null;
    target.stick = null;
    target.drag = null;
    target.rootContainer = null;
    target.checkboxContainer = null;
  }
}
