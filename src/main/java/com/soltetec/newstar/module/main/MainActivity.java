package com.soltetec.newstar.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.FragmentSwitcher;
import com.soltetec.newstar.module.headline.HeadlineFragment;
import com.soltetec.newstar.module.home.NiceHomeFragment;
import com.soltetec.newstar.module.message.MessageCenterFragment;
import com.soltetec.newstar.module.quote.optional.OptionalFragment;
import com.soltetec.newstar.module.simulateStock.fragment.StockGameFragment;
import com.soltetec.newstar.provider.bean.CodeExtrasBean;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the app's tabs, one fragment each, switched by the bottom bar, by the
 * "selected_tab" extra and by {@link CodeExtrasBean} events whose code is a tab index.
 */
public class MainActivity extends NBBaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_HEADLINE = 1;
    public static final int TAB_SIMULATE = 2;
    public static final int TAB_QUOTE = 3;
    public static final int TAB_OPTIONAL = 4;
    public static final int TAB_MESSAGE = 5;

    public static final int simulateTabIndex = TAB_SIMULATE;
    public static final int quoteTabIndex = TAB_QUOTE;
    public static final int optionalTabIndex = TAB_OPTIONAL;
    public static final int clubTabIndex = TAB_MESSAGE;

    private static final String SELECTED_TAB = "selected_tab";

    /** The tab shown now, or the one to show when the screen next opens. */
    public static int currentTab = TAB_HOME;

    private FragmentSwitcher switcher;
    private ViewGroup tabBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.fl_main_container);
        String[] titles = getResources().getStringArray(R.array.main_tab_titles);
        switcher.addFragment(new NiceHomeFragment(), titles[TAB_HOME]);
        switcher.addFragment(new HeadlineFragment(), titles[TAB_HEADLINE]);
        switcher.addFragment(new StockGameFragment(), titles[TAB_SIMULATE]);
        switcher.addFragment(new QuoteAndSelectFragment(), titles[TAB_QUOTE]);
        switcher.addFragment(new OptionalFragment(), titles[TAB_OPTIONAL]);
        switcher.addFragment(new MessageCenterFragment(), titles[TAB_MESSAGE]);
        tabBar = findViewById(R.id.ll_main_tabs);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            final int index = i;
            TextView tab = (TextView) tabBar.getChildAt(i);
            tab.setText(titles[i]);
            tab.setOnClickListener(v -> selectTab(index));
        }
        EventBus.getDefault().register(this);
        selectTab(getIntent().getIntExtra(SELECTED_TAB, currentTab));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(SELECTED_TAB)) {
            selectTab(intent.getIntExtra(SELECTED_TAB, currentTab));
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= switcher.getCount()) {
            index = TAB_HOME;
        }
        currentTab = index;
        switcher.showFragment(index);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabEvent(CodeExtrasBean event) {
        selectTab(event.code);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
