/*
 * Assigns the name, percent and number views of a stock holder row to StockHolderDataViewHolder
 * and clears them on unbind. Bare R here is the kepler class, while the number id comes from the
 * newstar class.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class StockHolderAdapter$StockHolderDataViewHolder_ViewBinding implements Unbinder {
    private StockHolderAdapter.StockHolderDataViewHolder target;

    public StockHolderAdapter$StockHolderDataViewHolder_ViewBinding(
            StockHolderAdapter.StockHolderDataViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row or the view is not a TextView.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
        target.numberview = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_number, "field 'numberview'", TextView.class);
    }

    @Override
    public void unbind() {
        StockHolderAdapter.StockHolderDataViewHolder target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.percentView = null;
        target.numberview = null;
    }
}
