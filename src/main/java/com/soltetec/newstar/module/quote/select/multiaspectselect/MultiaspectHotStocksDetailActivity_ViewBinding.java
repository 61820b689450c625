/*
 * Binds the detail screen's six view fields and the question label's click, which calls
 * onQuestionClick, and undoes both in unbind. The click goes through a DebouncingOnClickListener,
 * which drops rapid repeat taps. The question view is kept in a field so that unbind can remove
 * its listener; a second unbind call throws IllegalStateException.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.OrientationsRecyclerView;
import com.soltetec.newstar.support.widget.RedCheckBox;

public class MultiaspectHotStocksDetailActivity_ViewBinding implements Unbinder {
  private MultiaspectHotStocksDetailActivity target;

  /**
   * Held only so that unbind can detach the click listener it sets.
   */
  private View questionView;

  public MultiaspectHotStocksDetailActivity_ViewBinding(MultiaspectHotStocksDetailActivity target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view for any of these ids throws, naming the field in the
    // message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    target.orientationsRecyclerView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.orv, "field 'orientationsRecyclerView'", OrientationsRecyclerView.class);
    target.redCheckBoxHeavyVolume = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.cb_whfl, "field 'redCheckBoxHeavyVolume'", RedCheckBox.class);
    target.redCheckBoxCapitalInflow = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.cb_zjlr, "field 'redCheckBoxCapitalInflow'", RedCheckBox.class);
    target.redCheckBoxBullMarket = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.cb_dtqs, "field 'redCheckBoxBullMarket'", RedCheckBox.class);
    View view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.tv_question, "method 'onQuestionClick'");
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onQuestionClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MultiaspectHotStocksDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.progressContent = null;
    target.orientationsRecyclerView = null;
    target.redCheckBoxHeavyVolume = null;
    target.redCheckBoxCapitalInflow = null;
    target.redCheckBoxBullMarket = null;

    // The listener holds the target, so it is removed before the view reference is dropped.
    questionView.setOnClickListener(null);
    questionView = null;
  }
}
