/*
 * ButterKnife binding for the list fragment: the constructor looks up all seven views by id in the
 * inflated layout and assigns them, and unbind clears them. The progress and list ids come from
 * the kepler R class, and the others come from the app's own R class, as in the fragment's
 * annotations.
 */
package com.soltetec.newstar.module.search.result.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;

public class BaseSearchResultListFragment_ViewBinding implements Unbinder {
  private BaseSearchResultListFragment target;

  /**
   * Each findRequired call throws if the id is missing from the source view or has the wrong type,
   * so a layout change surfaces at bind time.
   */
  public BaseSearchResultListFragment_ViewBinding(BaseSearchResultListFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewDivivder = Utils.findRequiredView(source, com.soltetec.newstar.R.id.v_divider, "field 'recyclerViewDivivder'");
    target.seeMore = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_see_more, "field 'seeMore'", TextView.class);
    target.llSeeMore = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_see_more, "field 'llSeeMore'", LinearLayout.class);
    target.tvSearchDesc = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_search_desc, "field 'tvSearchDesc'", TextView.class);
    target.searchDivider = Utils.findRequiredView(source, com.soltetec.newstar.R.id.v_d, "field 'searchDivider'");
  }

  @Override
  public void unbind() {
    BaseSearchResultListFragment target = this.target;
    // A second unbind is rejected instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the fragment.
    this.target = null;

    // Every bound field is nulled, so code that reads them after onDestroyView must null-check
    // them, as showSearchEmpty does.
    target.progressContent = null;
    target.recyclerView = null;
    target.recyclerViewDivivder = null;
    target.seeMore = null;
    target.llSeeMore = null;
    target.tvSearchDesc = null;
    target.searchDivider = null;
  }
}
