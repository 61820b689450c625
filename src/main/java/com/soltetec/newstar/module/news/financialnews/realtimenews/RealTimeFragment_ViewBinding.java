/*
 * Binds RealTimeFragment's dataContainer to the RefreshLoadMoreRecyclerView with id rlmrv when
 * constructed, and clears it on unbind.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.support.widget.RefreshLoadMoreRecyclerView;

public class RealTimeFragment_ViewBinding implements Unbinder {
    private RealTimeFragment target;

    public RealTimeFragment_ViewBinding(RealTimeFragment target, View source) {
        this.target = target;

        // Throws if no view with that id exists or it has another type. The quoted text names the
        // field in that error.
        target.dataContainer = Utils.findRequiredViewAsType(source, R.id.rlmrv, "field 'dataContainer'", RefreshLoadMoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        RealTimeFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataContainer = null;
    }
}
