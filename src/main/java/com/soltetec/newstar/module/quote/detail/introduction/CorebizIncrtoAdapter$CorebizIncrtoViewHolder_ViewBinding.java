/*
 * Assigns the color swatch, name and money views of a main-business row to CorebizIncrtoViewHolder
 * and clears them on unbind.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;

public class CorebizIncrtoAdapter$CorebizIncrtoViewHolder_ViewBinding implements Unbinder {
    private CorebizIncrtoAdapter.CorebizIncrtoViewHolder target;

    public CorebizIncrtoAdapter$CorebizIncrtoViewHolder_ViewBinding(
            CorebizIncrtoAdapter.CorebizIncrtoViewHolder target, View source) {
        this.target = target;

        // The color view is looked up without a type check because the holder keeps it as a plain
        // View; the two text views are checked as TextView.
        target.colorView = Utils.findRequiredView(source, R.id.color, "field 'colorView'");
        target.nameView = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_name, "field 'nameView'", TextView.class);
        target.moneyView = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'moneyView'", TextView.class);
    }

    @Override
    public void unbind() {
        CorebizIncrtoAdapter.CorebizIncrtoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a repeated unbind throw.
        this.target = null;

        target.colorView = null;
        target.nameView = null;
        target.moneyView = null;
    }
}
