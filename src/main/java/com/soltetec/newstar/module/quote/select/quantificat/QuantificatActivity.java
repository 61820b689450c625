/*
 * Builds the 量化选股 screen. It inflates a layout shared with the hot nugget detail screen, sets the
 * title bar text and makes it black, then commits one fragment into the top container and one into
 * the list container.
 */
package com.soltetec.newstar.module.quote.select.quantificat;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import com.nortevio.appframework.FragmentHelper;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetListFragment;
import com.soltetec.newstar.module.quote.select.hotnugget.HotTopFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * 量化选股: the day's quantified position above the selected stocks.
 */
public class QuantificatActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_nugget_detail);
        TextView title = titleBar.getTvTitle();
        title.setText("量化选股");
        title.setTextColor(Color.BLACK);
        // The layout must hold both fl_top_container and fl_list_container. The top fragment goes
        // into the first and the list fragment into the second.
        FragmentHelper.commitFragmentAt(getSupportFragmentManager(), R.id.fl_top_container, HotTopFragment.newInstance());
        FragmentHelper.commitFragmentAt(getSupportFragmentManager(), R.id.fl_list_container, HotNuggetListFragment.newInstance());
    }

    /**
     * onCreate reads titleBar, and this override returns true to the base activity's switch for
     * that title bar.
     */
    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }
}
