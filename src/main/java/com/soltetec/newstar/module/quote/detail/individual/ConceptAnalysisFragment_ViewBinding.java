/*
 * Binds ConceptAnalysisFragment's recycler view and progress view from the inflated layout and
 * clears them on unbind; findRequiredViewAsType throws if either id is missing or has another view
 * type.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;

public class ConceptAnalysisFragment_ViewBinding implements Unbinder {
  private ConceptAnalysisFragment target;

  public ConceptAnalysisFragment_ViewBinding(ConceptAnalysisFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  /**
   * Clears target first, so a second unbind throws IllegalStateException instead of silently
   * clearing again.
   */
  @Override
  public void unbind() {
    ConceptAnalysisFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
