/*
 * Finds the tv_head_date TextView under the given row view and stores it in the holder's headDate
 * field, failing at once if the view is missing. unbind clears that field and may run only once
 * per binding.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the RealTimeHeadViewHolder field from the views under source.
 */
public class RealTimeDataAdapter$RealTimeHeadViewHolder_ViewBinding implements Unbinder {
  private RealTimeDataAdapter.RealTimeHeadViewHolder target;

  public RealTimeDataAdapter$RealTimeHeadViewHolder_ViewBinding(
      RealTimeDataAdapter.RealTimeHeadViewHolder target, View source) {
    this.target = target;

    target.headDate = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_head_date, "field 'headDate'", TextView.class);
  }

  @Override
  public void unbind() {
    RealTimeDataAdapter.RealTimeHeadViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headDate = null;
  }
}
