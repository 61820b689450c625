/*
 * Connects IndexFragment's view fields and click handlers to the inflated layout, after the parent
 * binding has set up its own. The constructor looks up each id in the source view. Optional
 * lookups leave a field null when the layout lacks that id, while required lookups fail at once.
 * Five views also get debounced click listeners that forward to the fragment's handlers. Those
 * views are kept in fields so unbind can detach the listeners. unbind must run at most once: it
 * nulls every field it set, removes the listeners and then hands over to the parent's unbind.
 */
package com.soltetec.newstar.module.quote.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.QuoteSlidingTabLayout;

public class IndexFragment_ViewBinding extends BaseFdzqQuotationFragment_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private IndexFragment target;

  /**
   * Kept only so unbind can remove the click listener; the other view fields below serve the same
   * purpose.
   */
  private View addOptionalView;

  private View removeOptionalView;

  private View addWarningView;

  private View shareView;

  private View postView;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // These four lookups are optional, so a layout without the scroll view, tab strip or pager
    // leaves those fields null, and code using them must check for null.
    target.nestedScrollView = Utils.findOptionalViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", FixedNestedScrollView.class);
    target.viewPageContainerView = Utils.findOptionalViewAsType(source, R.id.ll_view_page_container, "field 'viewPageContainerView'", ConstraintLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", QuoteSlidingTabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    // Required lookup: a layout without this id fails here. The same view is then cast into the
    // fragment's field and given a listener, so one id serves as both field and click target.
    view = Utils.findRequiredView(source, R.id.tv_add_optional, "method 'onAddOptional'");
    target.addOptional = Utils.castView(view, R.id.tv_add_optional, "field 'addOptional'", TextView.class);
    addOptionalView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks does not fire
    // onAddOptional several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddOptional(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_remove_optional, "method 'onRemoveOptional'");
    target.removeOptional = Utils.castView(view, R.id.tv_remove_optional, "field 'removeOptional'", TextView.class);
    removeOptionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveOptional(v);
      }
    });
    target.quoteTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'quoteTitleBar'", QuoteTitleBar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.pankouContainer = Utils.findRequiredViewAsType(source, R.id.pankou_container, "field 'pankouContainer'", ConstraintLayout.class);
    // The price and change texts are optional, unlike the surrounding containers, so they can be
    // null in layouts that omit them.
    target.nowPrice = Utils.findOptionalViewAsType(source, R.id.tv_current_price, "field 'nowPrice'", TextView.class);
    target.changed = Utils.findOptionalViewAsType(source, R.id.tv_change, "field 'changed'", TextView.class);
    target.changedPercent = Utils.findOptionalViewAsType(source, R.id.tv_change_percent, "field 'changedPercent'", TextView.class);
    target.rlPankouContent = Utils.findRequiredViewAsType(source, R.id.common_pankou_layout, "field 'rlPankouContent'", ViewGroup.class);
    target.quoteAdContainer = Utils.findRequiredViewAsType(source, R.id.ll_quote_ad, "field 'quoteAdContainer'", LinearLayout.class);
    target.pankouLayout = Utils.findRequiredViewAsType(source, R.id.a_pankou_layout, "field 'pankouLayout'", LinearLayout.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    // The warning, share and post views are bound only for their clicks; the fragment keeps no
    // field for them.
    view = Utils.findRequiredView(source, R.id.tv_add_warning, "method 'onAddWarning'");
    addWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddWarning(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareStock'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareStock(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'onStockPost'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStockPost(v);
      }
    });
    }

  @Override
  public void unbind() {
    IndexFragment target = this.target;
    // A second call lands here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.viewPageContainerView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.addOptional = null;
    target.removeOptional = null;
    target.quoteTitleBar = null;
    target.fragmentContainer = null;
    target.pankouContainer = null;
    target.nowPrice = null;
    target.changed = null;
    target.changedPercent = null;
    target.rlPankouContent = null;
    target.quoteAdContainer = null;
    target.pankouLayout = null;
    target.space = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment, so the
    // views no longer hold it.
    addOptionalView.setOnClickListener(null);
    addOptionalView = null;
    removeOptionalView.setOnClickListener(null);
    removeOptionalView = null;
    addWarningView.setOnClickListener(null);
    addWarningView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    postView.setOnClickListener(null);
    postView = null;

    // The parent unbinds last, after this class has released everything it set.
    super.unbind();
  }
}
