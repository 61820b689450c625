/*
 * Looks up the four views of one dividend row, assigns them to ComDividentViewHolder's fields and
 * clears them on unbind. The ids come from two different R classes, so the row layout must contain
 * all four.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class ComDividentAdapter$ComDividentViewHolder_ViewBinding implements Unbinder {
    private ComDividentAdapter.ComDividentViewHolder target;

    public ComDividentAdapter$ComDividentViewHolder_ViewBinding(ComDividentAdapter.ComDividentViewHolder target,
            View source) {
        this.target = target;

        // Each lookup throws if the view is absent or of another type; the quoted field name is
        // used only in that error message.
        target.dividengContainerView = Utils.findRequiredViewAsType(source, R.id.ll_divident_container, "field 'dividengContainerView'", LinearLayout.class);
        target.timeView = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_time, "field 'timeView'", TextView.class);
        target.contentView = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_content, "field 'contentView'", TextView.class);
        target.fqTimeView = Utils.findRequiredViewAsType(source, R.id.tv_fq_time, "field 'fqTimeView'", TextView.class);
    }

    @Override
    public void unbind() {
        ComDividentAdapter.ComDividentViewHolder target = this.target;
        // Because target is cleared first, a second unbind throws instead of clearing the holder
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dividengContainerView = null;
        target.timeView = null;
        target.contentView = null;
        target.fqTimeView = null;
    }
}
