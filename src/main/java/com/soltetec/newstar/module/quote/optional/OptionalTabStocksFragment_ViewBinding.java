/*
 * Connects an OptionalTabStocksFragment to its inflated layout. The constructor looks up each
 * required view by id, sets it, cast, on the fragment's field, and attaches debounced click
 * listeners that call goLogin and onNoDataContainerClick. unbind reverses all of this, clearing
 * the fields and listeners so the fragment stops holding its old views; it may run only once per
 * binding.
 */
package com.soltetec.newstar.module.quote.optional;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;

/**
 * Binds the fragment's @BindView fields and @OnClick handlers to its layout.
 */
public class OptionalTabStocksFragment_ViewBinding implements Unbinder {
    private OptionalTabStocksFragment target;
    /**
     * Kept so that unbind can remove the listener it set.
     */
    private View loginView;
    private View addStrategyView;

    /**
     * Utils.findRequiredViewAsType throws an IllegalStateException naming the field when an id is
     * missing or the view has another type, so a layout mismatch shows up at bind time.
     */
    public OptionalTabStocksFragment_ViewBinding(final OptionalTabStocksFragment target, View source) {
        this.target = target;
        target.mAddTv = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mAddTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_optional_stock_list, "field 'recyclerView'", RecyclerView.class);
        target.dataContainer = Utils.findRequiredViewAsType(source, R.id.cl_data_container, "field 'dataContainer'", ConstraintLayout.class);
        target.noStocksContainer = Utils.findRequiredViewAsType(source, R.id.fl_no_data_container, "field 'noStocksContainer'", FrameLayout.class);
        target.rlOptionalLogin = Utils.findRequiredViewAsType(source, R.id.rl_optional_login, "field 'rlOptionalLogin'", RelativeLayout.class);
        target.opticalStockListHeadWrap = Utils.findRequiredViewAsType(source, R.id.oshw, "field 'opticalStockListHeadWrap'", OpticalStockListHeadWrap.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.topShadow = Utils.findRequiredViewAsType(source, R.id.top_shadow, "field 'topShadow'", ImageView.class);
        loginView = Utils.findRequiredView(source, R.id.tv_optional_login, "method 'goLogin'");
        // DebouncingOnClickListener lets one click through and ignores further clicks on any such
        // listener until the current frame has passed, so a double tap calls goLogin once.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goLogin(p0);
            }
        });
        addStrategyView = Utils.findRequiredView(source, R.id.rl_op_add_strategy, "method 'onNoDataContainerClick'");
        addStrategyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoDataContainerClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OptionalTabStocksFragment target = this.target;
        // A second unbind fails loudly, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mAddTv = null;
        target.recyclerView = null;
        target.dataContainer = null;
        target.noStocksContainer = null;
        target.rlOptionalLogin = null;
        target.opticalStockListHeadWrap = null;
        target.refreshLayout = null;
        target.topShadow = null;
        // Removing the listeners drops their references to the fragment along with the views.
        loginView.setOnClickListener(null);
        loginView = null;
        addStrategyView.setOnClickListener(null);
        addStrategyView = null;
    }
}
