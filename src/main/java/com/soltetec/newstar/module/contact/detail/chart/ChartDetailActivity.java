/*
 * Shows charts for one or more contracts in a swipeable pager, entering full screen in landscape.
 * onCreate first sets up the shared chart configuration and market list, then reads the contract
 * ids and start page from the intent, and only then builds the pager, which needs that list. The
 * static currentContractId tracks the visible page for other code. Shared chart state is reset on
 * every page switch and released with the cache when the activity is destroyed.
 */
package com.soltetec.newstar.module.contact.detail.chart;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.nortevio.chart.ChartContext;
import com.nortevio.chart.cache.ChartCache;
import com.nortevio.chart.config.ChartConfig;
import com.nortevio.support.core.utils.collection.ListUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.module.contact.detail.event.FullScreenEvent;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChartDetailActivity extends NBBaseActivity {
    // Contract id of the page currently shown; reset when the activity is destroyed.
    public static String currentContractId = "";

    ViewPager viewPager;


    private int currentPosition;

    private ChartPagerAdapter pagerAdapter;


    private ArrayList<String> contractIds = new ArrayList<>();

    public static Intent createIntent(Context context, String contractId) {
        Intent intent = new Intent(context, ChartDetailActivity.class);
        intent.putExtra("contractId", contractId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_detail);
        // Registered here and unregistered in onDestroy so full-screen events reach this activity
        // while it exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ChartConfig.init();
        initChartSymbols();
        readIntentExtras();
        initViewPager();
        // Sets the initial mode from orientation: landscape gives fullScreen true, portrait gives
        // false.
        onToggleFullScreen(new FullScreenEvent(!isPortrait()));
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Receives posted full-screen events and is also called directly from onCreate.
     */
    @Subscribe
    public void onToggleFullScreen(FullScreenEvent event) {
        if (event == null) return;
        if (event.fullScreen) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    private void exitFullScreen() {
        StatusBarUtils.showStatusBar(this);
        StatusBarUtils.setStatusBarMode(true, this);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the full-screen bit by ANDing with its complement, leaving the other window
        // flags unchanged.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
    }

    private void enterFullScreen() {
        StatusBarUtils.hideStatusBar(this);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
    }

    private void initViewPager() {
        pagerAdapter = new ChartPagerAdapter(getSupportFragmentManager(), contractIds);
        viewPager = findViewById(R.id.quote_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby charts are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(currentPosition);
        // Guards the lookup when the list is empty: the current item is then 0 and the size is 0,
        // so no id is read.
        if (viewPager.getCurrentItem() < contractIds.size()) {
            currentContractId = contractIds.get(viewPager.getCurrentItem());
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The state is reset before the new id is stored.
                onPageSwitched();
                currentContractId = contractIds.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The shared chart state belongs to the page left behind, so it is dropped on every switch.
     */
    private void onPageSwitched() {
        ChartContext.reset();
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("intent_contract_list")) {
            // A full list from the intent replaces the default empty list; otherwise the list
            // holds the single contractId extra.
            contractIds = getIntent().getStringArrayListExtra("intent_contract_list");
        } else {
            String contractId = getIntent().getStringExtra("contractId");
            contractIds.add(contractId);
        }
        // Without a position extra, the pager starts at the first page.
        currentPosition = getIntent().getIntExtra("intent_current_position", 0);
    }

    private void initChartSymbols() {
        List<String> symbols = ListUtils.asList(new String[]{"CME", "LME", "FOREX"});
        // Must run before the pager creates its fragments so the charts see these markets.
        ChartConfig.setMarkets(symbols);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ChartCache.clear();
        ChartContext.reset();
        ChartConfig.release();
        // Cleared so no stale contract appears current after the screen closes.
        currentContractId = "";
    }
}
