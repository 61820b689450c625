/*
 * Wires IndividualFragment's view fields and click handlers to its layout, in addition to what
 * BaseFdzqQuotationFragment_ViewBinding binds through super. Views looked up with
 * findOptionalViewAsType are left null when the layout lacks them, while required lookups throw.
 * Six clickable views get debounced listeners that forward to onAddOptional or onViewClicked, and
 * each one is kept in a field so unbind can detach its listener. unbind nulls the fragment fields,
 * removes the listeners, then lets the base class clear its own bindings.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.module.quote.detail.BaseFdzqQuotationFragment_ViewBinding;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.QuoteSlidingTabLayout;

public class IndividualFragment_ViewBinding extends BaseFdzqQuotationFragment_ViewBinding {
  private IndividualFragment target;

  /**
   * Keeps the clicked view only so unbind can remove its listener; the other ClickView fields
   * serve the same purpose.
   */
  private View addOptionalClickView;

  private View simulateTradeClickView;

  private View diagnoseStockClickView;

  private View diagnoseStockLeftClickView;

  private View shareClickView;

  private View postClickView;

  public IndividualFragment_ViewBinding(final IndividualFragment target, View source) {
    super(target, source);

    this.target = target;

    // These four are optional, so the fragment must null-check them before use.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", QuoteSlidingTabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    View view;
    // The same view serves as both the addOptionalView field and the click target; castView checks
    // that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_add_optional, "method 'onAddOptional'");
    target.addOptionalView = Utils.castView(view, R.id.tv_add_optional, "field 'addOptionalView'", TextView.class);
    addOptionalClickView = view;
    // The debounced listener keeps a quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddOptional(p0);
      }
    });
    target.quoteTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    // This id comes from the com.soltetec.newstar R class, while most others come from the kepler
    // R class; both must resolve to the same layout.
    target.loginCover = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.vb_login, "field 'loginCover'", FrameLayout.class);
    target.nowPrice = Utils.findOptionalViewAsType(source, R.id.tv_current_price, "field 'nowPrice'", TextView.class);
    target.changed = Utils.findOptionalViewAsType(source, R.id.tv_change, "field 'changed'", TextView.class);
    target.changedPercent = Utils.findOptionalViewAsType(source, R.id.tv_change_percent, "field 'changedPercent'", TextView.class);
    target.rlPankouContent = Utils.findRequiredViewAsType(source, R.id.common_pankou_layout, "field 'rlPankouContent'", ViewGroup.class);
    target.pankouLayout = Utils.findRequiredViewAsType(source, R.id.a_pankou_layout, "field 'pankouLayout'", LinearLayout.class);
    // Simulate trade, both diagnose views, share and post all route to onViewClicked. The clicked
    // view p0 is what lets the handler tell them apart, for example by id.
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_simulate_trade, "field 'tvSimulateTrade' and method 'onViewClicked'");
    target.tvSimulateTrade = Utils.castView(view, com.soltetec.newstar.R.id.tv_simulate_trade, "field 'tvSimulateTrade'", TextView.class);
    simulateTradeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.ll_diagnose_stock, "field 'llDiagnoseStock' and method 'onViewClicked'");
    target.llDiagnoseStock = Utils.castView(view, com.soltetec.newstar.R.id.ll_diagnose_stock, "field 'llDiagnoseStock'", TextView.class);
    diagnoseStockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.ll_diagnose_stock_left, "field 'llDiagnoseStockLeft' and method 'onViewClicked'");
    target.llDiagnoseStockLeft = Utils.castView(view, com.soltetec.newstar.R.id.ll_diagnose_stock_left, "field 'llDiagnoseStockLeft'", TextView.class);
    diagnoseStockLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Share and post are click targets only; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'onViewClicked'");
    postClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Fields are nulled before the listeners are removed, and super.unbind runs last so the base
   * binding clears the fields it set.
   */
  @Override
  public void unbind() {
    IndividualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.addOptionalView = null;
    target.quoteTitleBar = null;
    target.loginCover = null;
    target.nowPrice = null;
    target.changed = null;
    target.changedPercent = null;
    target.rlPankouContent = null;
    target.pankouLayout = null;
    target.tvSimulateTrade = null;
    target.llDiagnoseStock = null;
    target.llDiagnoseStockLeft = null;

    addOptionalClickView.setOnClickListener(null);
    addOptionalClickView = null;
    simulateTradeClickView.setOnClickListener(null);
    simulateTradeClickView = null;
    diagnoseStockClickView.setOnClickListener(null);
    diagnoseStockClickView = null;
    diagnoseStockLeftClickView.setOnClickListener(null);
    diagnoseStockLeftClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    postClickView.setOnClickListener(null);
    postClickView = null;

    super.unbind();
  }
}
