/*
 * Butter Knife binding for RealTimeStockAdapter.StockViewHolder. The constructor finds four views
 * in the item view and assigns them to the holder's fields, and unbind clears those fields again.
 */
package com.soltetec.newstar.module.headline.realtime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class RealTimeStockAdapter$StockViewHolder_ViewBinding implements Unbinder {
  private RealTimeStockAdapter.StockViewHolder target;

  public RealTimeStockAdapter$StockViewHolder_ViewBinding(RealTimeStockAdapter.StockViewHolder target,
      View source) {
    this.target = target;

    // The description string goes into the error raised when the id is missing from source or the
    // view is not of the requested type.
    target.llStock = Utils.findRequiredViewAsType(source, R.id.ll_stock, "field 'llStock'", LinearLayout.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'tvStockName'", TextView.class);
    target.tvStockRange = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_stock_range, "field 'tvStockRange'", TextView.class);
    target.ivStockRange = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_stock_range, "field 'ivStockRange'", ImageView.class);
  }

  @Override
  public void unbind() {
    RealTimeStockAdapter.StockViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStock = null;
    target.tvStockName = null;
    target.tvStockRange = null;
    target.ivStockRange = null;
  }
}
