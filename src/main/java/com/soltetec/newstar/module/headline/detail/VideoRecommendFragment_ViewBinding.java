/*
 * Assigns the fragment's two bound fields from views looked up by id in the inflated layout, and
 * clears them on unbind. ButterKnife's findRequiredViewAsType fails at bind time if a view is
 * missing or has another type.
 */
package com.soltetec.newstar.module.headline.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.kepler.R;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.FixedRecycleView;

public class VideoRecommendFragment_ViewBinding implements Unbinder {
    private VideoRecommendFragment target;

    public VideoRecommendFragment_ViewBinding(VideoRecommendFragment target, View source) {
        this.target = target;

        target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recycleView'", FixedRecycleView.class);
    }

    @Override
    public void unbind() {
        VideoRecommendFragment target = this.target;
        // Unbinding a second time throws instead of being ignored, so callers keep a single
        // unbind, as onDestroyView does by nulling its Unbinder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressContent = null;
        target.recycleView = null;
    }
}
