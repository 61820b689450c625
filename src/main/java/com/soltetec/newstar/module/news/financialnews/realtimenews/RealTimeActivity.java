/*
 * Hosts a RealTimeFragment created with isLimit false, so the feed is not capped at 20 items. The
 * fragment is tagged with its simple class name.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class RealTimeActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);
        RealTimeFragment realTimeFragment = RealTimeFragment.newInstance(false);
        addFragment(realTimeFragment, realTimeFragment.getClass().getSimpleName());
    }
}
