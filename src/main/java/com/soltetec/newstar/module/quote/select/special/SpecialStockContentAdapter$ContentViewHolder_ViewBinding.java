/*
 * Looks up each view of a stock row in the given source view and stores it in the matching field
 * of the holder, then clears those fields again on unbind. The constructor fills all eight fields
 * from the row layout, mixing IDs from the app resources with IDs from com.soltetec.kepler.R.
 * unbind may run only once, because a second call finds the target already cleared and throws.
 */
package com.soltetec.newstar.module.quote.select.special;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class SpecialStockContentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private SpecialStockContentAdapter.ContentViewHolder target;

  public SpecialStockContentAdapter$ContentViewHolder_ViewBinding(SpecialStockContentAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is absent or the view has another
    // type, so the row layout must keep all eight IDs with these view types.
    target.stockMarket = Utils.findRequiredViewAsType(source, R.id.iv_stock_market, "field 'stockMarket'", ImageView.class);
    target.stockId = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.stockName = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.currentPrice = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_current_price, "field 'currentPrice'", TextView.class);
    target.upDownPercent = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_up_down_percent, "field 'upDownPercent'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", AppCompatCheckedTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'content'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.fl_empty, "field 'empty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SpecialStockContentAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the views are nulled, so any later unbind call hits the
    // check above instead of clearing the fields twice.
    this.target = null;

    target.stockMarket = null;
    target.stockId = null;
    target.stockName = null;
    target.currentPrice = null;
    target.upDownPercent = null;
    target.state = null;
    target.content = null;
    target.empty = null;
  }
}
