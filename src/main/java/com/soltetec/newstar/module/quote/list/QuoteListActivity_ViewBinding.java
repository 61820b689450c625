/*
 * Binds the four view fields of QuoteListActivity from the root view passed in. ButterKnife's
 * findRequiredViewAsType throws if any of these views is missing or has the wrong type. unbind
 * clears the fields and the target. Calling unbind a second time throws.
 */
package com.soltetec.newstar.module.quote.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;

public class QuoteListActivity_ViewBinding implements Unbinder {
    private QuoteListActivity target;

    /**
     * Most ids come from the kepler R imported above. head_view is the only one that uses the
     * newstar R.
     */
    public QuoteListActivity_ViewBinding(QuoteListActivity quoteListActivity, View view) {
        this.target = quoteListActivity;
        quoteListActivity.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        quoteListActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        quoteListActivity.listHeadWrapView = Utils.findRequiredViewAsType(view, com.soltetec.newstar.R.id.head_view, "field 'listHeadWrapView'", OpticalStockListHeadWrap.class);
        quoteListActivity.progressContent = Utils.findRequiredViewAsType(view, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    }

    /**
     * Clearing target first lets a repeated call reach the IllegalStateException instead of
     * clearing the fields again.
     */
    @Override
    public void unbind() {
        QuoteListActivity quoteListActivity = this.target;
        if (quoteListActivity != null) {
            this.target = null;
            quoteListActivity.titleBar = null;
            quoteListActivity.recyclerView = null;
            quoteListActivity.listHeadWrapView = null;
            quoteListActivity.progressContent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
