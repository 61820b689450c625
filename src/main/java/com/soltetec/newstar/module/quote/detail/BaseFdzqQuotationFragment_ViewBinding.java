/*
 * Binds the view fields of BaseFdzqQuotationFragment from an inflated layout and later clears
 * them. The constructor looks up five required views by id and expected type and assigns them
 * straight into the fragment's fields. unbind nulls those same fields. It may be called only once
 * per binding, and it must come after the constructor.
 */
package com.soltetec.newstar.module.quote.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;

public class BaseFdzqQuotationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; null afterwards marks the binding as cleared.
   */
  private BaseFdzqQuotationFragment fragment;

  public BaseFdzqQuotationFragment_ViewBinding(BaseFdzqQuotationFragment fragment, View source) {
    this.fragment = fragment;

    fragment.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
            QuoteTitleBar.class);
    fragment.pankouContainer = Utils.findRequiredViewAsType(source, R.id.pankou_container, "field 'pankouContainer'",
            ViewGroup.class);
    // These ids come from a different R class than the first two, so the layout must contain views
    // from both resource sets.
    fragment.chartView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fragment_container, "field 'chartView'",
            FrameLayout.class);
    fragment.otherContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_other_container, "field 'otherContainer'",
            ViewGroup.class);
    fragment.bottomContainerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fl_bottom_container, "field 'bottomContainerView'",
            ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseFdzqQuotationFragment fragment = this.fragment;
    // A second unbind call fails fast instead of silently nulling fields again.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped before the fields are cleared so that the binding stops referencing the fragment.
    this.fragment = null;

    fragment.titleBar = null;
    fragment.pankouContainer = null;
    fragment.chartView = null;
    fragment.otherContainer = null;
    fragment.bottomContainerView = null;
  }
}
