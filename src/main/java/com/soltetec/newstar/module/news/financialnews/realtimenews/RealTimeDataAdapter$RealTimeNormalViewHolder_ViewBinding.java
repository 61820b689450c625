/*
 * Binds the eight views of a RealTimeNormalViewHolder by id from the row's root view, and sets
 * them back to null on unbind.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

/**
 * Fills the RealTimeNormalViewHolder fields from the views under source. R here is
 * com.soltetec.kepler.R, so the app's own ids are written fully qualified.
 */
public class RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Once it is null, the bindings count as cleared.
   */
  private RealTimeDataAdapter.RealTimeNormalViewHolder target;

  public RealTimeDataAdapter$RealTimeNormalViewHolder_ViewBinding(
      RealTimeDataAdapter.RealTimeNormalViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has another type, so the
    // row layout must provide all eight. The quoted text names the field in that error.
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.verticalView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_vertical, "field 'verticalView'", ImageView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.ll_top_container, "field 'topContainer'", LinearLayout.class);
    target.rvStock = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.rv_stock, "field 'rvStock'", RecyclerView.class);
    // topSpace is a plain View, so it is looked up without a type cast.
    target.topSpace = Utils.findRequiredView(source, com.soltetec.newstar.R.id.top_space, "field 'topSpace'");
    target.ivShare = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RealTimeDataAdapter.RealTimeNormalViewHolder target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call trips the check above.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.content = null;
    target.time = null;
    target.verticalView = null;
    target.topContainer = null;
    target.rvStock = null;
    target.topSpace = null;
    target.ivShare = null;
    target.llContainer = null;
  }
}
