/*
 * Binds the progress_content view of a LiveActivity layout to its progressContent field, failing
 * when the id is absent, and clears the field on unbind, which throws if called a second time.
 */
package com.soltetec.newstar.module.newlive;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  public void unbind() {
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
  }
}
