package com.soltetec.newstar.module.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.home.list.StockRadioDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's home tab: the stock radio list and the search screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void homeTabOpensTheStockRadioListFromItsRadioSection() throws Exception {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        Host host = new Host();
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(3));
        assertEquals(MainActivity.TAB_HOME, MainActivity.currentTab);
        String radio = main.getString(R.string.stock_radio);
        assertTrue(Host.visibleTexts(main).contains(radio));

        main.findViewById(R.id.rl_title_container).performClick();
        Activity detail = host.startNext();
        assertTrue("stock radio list opened, not " + detail, detail instanceof StockRadioDetailActivity);
        host.run(Duration.ofSeconds(2));
        List<String> texts = Host.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains(radio));
        for (String title : detail.getResources().getStringArray(R.array.stock_radio_titles)) {
            assertTrue(texts.toString(), texts.contains(title));
        }
    }

    @Test
    public void homeSearchBoxOpensTheSearchScreen() throws Exception {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        Host host = new Host();
        FragmentActivity main = (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(2));
        Fragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NiceHomeFragment) {
                home = fragment;
            }
        }
        home.requireView().findViewById(R.id.tv_search).performClick();
        Activity search = host.startNext();
        assertTrue("search opened, not " + search, search instanceof SearchActivity);
        host.run(Duration.ofSeconds(1));
        assertEquals(search.getString(R.string.text_search_hint),
                ((EditText) search.findViewById(R.id.et_search)).getHint().toString());
    }
}
