/*
 * Butter Knife binding for TeacherInfoDialog that assigns its three intro TextViews from a source
 * view. Each one is required, so a missing or mistyped view throws during construction. unbind
 * clears the target reference and the fields.
 */
package com.soltetec.newstar.module.newlive.text;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;

public class TeacherInfoDialog_ViewBinding implements Unbinder {
    private TeacherInfoDialog target;

    public TeacherInfoDialog_ViewBinding(TeacherInfoDialog target, View source) {
        this.target = target;

        target.tv_intro_title = Utils.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'tv_intro_title'", TextView.class);
        target.tv_intro_no = Utils.findRequiredViewAsType(source, R.id.tv_intro_no, "field 'tv_intro_no'", TextView.class);
        target.tv_teacher_intro = Utils.findRequiredViewAsType(source, R.id.tv_teacher_intro, "field 'tv_teacher_intro'", TextView.class);
    }

    @Override
    public void unbind() {
        TeacherInfoDialog target = this.target;
        // A second unbind throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_intro_title = null;
        target.tv_intro_no = null;
        target.tv_teacher_intro = null;
    }
}
