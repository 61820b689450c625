/*
 * Finds six views of the optional setting layout by id and stores each one in the matching field
 * of OptionalSettingFragment. unbind later sets them all back to null. The constructor fails as
 * soon as any view is missing or has the wrong class, and the error names the quoted field. Each
 * binding object can be unbound only once.
 */
package com.soltetec.newstar.module.quote.setting.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;

/**
 * Binds the fragment's @BindView fields to its layout.
 */
public class OptionalSettingFragment_ViewBinding implements Unbinder {
    private OptionalSettingFragment target;

    public OptionalSettingFragment_ViewBinding(OptionalSettingFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent or the view has another class, so a
        // broken layout fails at bind time and not later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_optional_setting_fragment, "field 'recyclerView'", RecyclerView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
        // tv_delete is bound to rightTextContainer and tv_select_or_cancel to leftTextContainer.
        // The field names do not follow the ids.
        target.rightTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'rightTextContainer'", TextView.class);
        target.leftTextContainer = Utils.findRequiredViewAsType(source, R.id.tv_select_or_cancel, "field 'leftTextContainer'", TextView.class);
        target.llCheckboxContainer = Utils.findRequiredViewAsType(source, R.id.ll_checkbox_container, "field 'llCheckboxContainer'", LinearLayout.class);
        target.optionalSettingPc = Utils.findRequiredViewAsType(source, R.id.optional_setting_pc, "field 'optionalSettingPc'", ProgressContent.class);
    }

    @Override
    public void unbind() {
        OptionalSettingFragment target = this.target;
        // target is cleared by the first unbind, so a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Setting the fields to null lets the fragment release its view references once the view
        // is gone.
        target.recyclerView = null;
        target.checkBox = null;
        target.rightTextContainer = null;
        target.leftTextContainer = null;
        target.llCheckboxContainer = null;
        target.optionalSettingPc = null;
    }
}
