/*
 * Looks up the six views of one quote list row in the given source view, stores them in the
 * holder's fields, and nulls them all again on unbind. Each lookup is required, so a missing id or
 * a view of the wrong type fails inside the constructor rather than later during binding. Unbind
 * may run only once per binding, because a second call throws.
 */
package com.soltetec.newstar.module.quote.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class QuoteListAdapter$QuoteListViewHolder_ViewBinding implements Unbinder {
  private QuoteListAdapter.QuoteListViewHolder target;

  public QuoteListAdapter$QuoteListViewHolder_ViewBinding(QuoteListAdapter.QuoteListViewHolder target,
      View source) {
    this.target = target;

    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.lastedQuotedPriced = Utils.findRequiredViewAsType(source, R.id.tv_lastest_quoted_price, "field 'lastedQuotedPriced'", TextView.class);
    target.raiseDownsData = Utils.findRequiredViewAsType(source, R.id.tv_quoted_price_change, "field 'raiseDownsData'", TextView.class);
    // This id comes from com.soltetec.newstar.R, unlike the other fields, matching the holder's own
    // annotation.
    target.cutLine = Utils.findRequiredView(source, com.soltetec.newstar.R.id.v_bottom_cut_line, "field 'cutLine'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv, "field 'tag'", ImageView.class);
  }

  @Override
  public void unbind() {
    QuoteListAdapter.QuoteListViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that the state check above rejects any repeated call.
    this.target = null;

    target.stockName = null;
    target.stockId = null;
    target.lastedQuotedPriced = null;
    target.raiseDownsData = null;
    target.cutLine = null;
    target.tag = null;
  }
}
