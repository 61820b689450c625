/*
 * Looks up each of the ContentViewHolder's seven view fields by id in the row view and casts it to
 * the field's type, and clears them again in unbind. The holder must not use these fields after
 * unbind, and unbind may be called only once per binding.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class MultiaspectContentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private MultiaspectContentAdapter.ContentViewHolder target;

  public MultiaspectContentAdapter$ContentViewHolder_ViewBinding(
      MultiaspectContentAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout has no view with this id or the view is of
    // another type; the quoted field name only labels that error.
    target.currentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'currentPrice'", TextView.class);
    target.upDownPercent = Utils.findRequiredViewAsType(source, R.id.tv_up_down_percent, "field 'upDownPercent'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_state, "field 'state'", AppCompatCheckedTextView.class);
    target.inflow = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_inflow, "field 'inflow'", TextView.class);
    target.inflowProportion = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_inflow_proportion, "field 'inflowProportion'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_content, "field 'content'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fl_empty, "field 'empty'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MultiaspectContentAdapter.ContentViewHolder target = this.target;
    // The target is cleared below, so a second unbind call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.currentPrice = null;
    target.upDownPercent = null;
    target.state = null;
    target.inflow = null;
    target.inflowProportion = null;
    target.content = null;
    target.empty = null;
  }
}
