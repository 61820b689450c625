/*
 * Assigns the name, position and number views of a company master row to CompanyMasterViewHolder
 * and nulls them on unbind. Bare R here is the kepler class, so only the name id comes from it.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class CompanyMasterAdapter$CompanyMasterViewHolder_ViewBinding implements Unbinder {
    private CompanyMasterAdapter.CompanyMasterViewHolder target;

    public CompanyMasterAdapter$CompanyMasterViewHolder_ViewBinding(
            CompanyMasterAdapter.CompanyMasterViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or of another class.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
        target.positionView = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_position, "field 'positionView'", TextView.class);
        target.numberview = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_number, "field 'numberview'", TextView.class);
    }

    @Override
    public void unbind() {
        CompanyMasterAdapter.CompanyMasterViewHolder target = this.target;
        // Because target is cleared first, calling unbind twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameView = null;
        target.positionView = null;
        target.numberview = null;
    }
}
