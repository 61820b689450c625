/*
 * Opens the 7x24 flash screen and checks its rows against the backend's flashes, using Callers to
 * find the fragment and read row texts. openFlashes starts RealTimeActivity, runs the host three
 * seconds so the first page arrives, and returns its RealTimeFragment. Both tests use the one Host
 * field, so host.startNext can pick up the activity a row click launches.
 */
package com.soltetec.newstar.module.news;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.appframework.widget.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeActivity;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeFragment;
import com.soltetec.newstar.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 7x24 news screen with the stand-in's flashes. */
@RunWith(BackendRunner.class)
public class RealTimeActivityTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    /** The 7x24 screen opened, its first page in. */
    private RealTimeFragment openFlashes() throws Exception {
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), RealTimeActivity.class));
        host.run(Duration.ofSeconds(3));
        return Callers.fragment((FragmentActivity) activity, RealTimeFragment.class);
    }

    @Test
    public void aFlashShowsItsTextAndStocksAndOpensAsAFlashArticle() throws Exception {
        RealTimeFragment fragment = openFlashes();
        // Row texts are checked with contains rather than by position, because flashes from
        // earlier tests may sit above.
        RecyclerView flashes = fragment.requireView().findViewById(R.id.rv_refresh_load_more);
        // Flashes of earlier tests in this process may be above it.
        List<String> texts = Callers.rowTexts(host, flashes);
        assertTrue(texts.toString(), texts.contains("【上交所：本周将有五只新股申购】据报道，上交所：本周将有五只新股申购。") && texts.contains("华辰电子"));

        // The click goes to the row's ll_container, and the next started activity must be the web
        // article.
        Callers.rowWith(host, flashes, "【上交所：本周将有五只新股申购】据报道，上交所：本周将有五只新股申购。").findViewById(R.id.ll_container).performClick();
        Activity article = host.startNext();
        assertTrue("article opened, not " + article, article instanceof WebViewActivity);
        host.run(Duration.ofSeconds(1));
        // Both the 7x24 title and a loaded URL containing f701 are checked, so the page must open
        // as this flash's article, not a generic web page.
        assertEquals("7x24快讯", ((TitleBar) article.findViewById(R.id.title_bar)).getTvTitle().getText().toString());
        assertTrue(Callers.loadedUrl(host, article).contains("f701"));
    }

    @Test
    public void aPullToRefreshEndsOnceTheFlashesAreIn() throws Exception {
        RealTimeFragment fragment = openFlashes();
        SmartRefreshLayout pull = fragment.requireView().findViewById(R.id.srl_refresh_load_more);
        // autoRefresh starts a pull in code; three seconds later the layout must be back at
        // RefreshState.None, and the list must still hold the flash.
        pull.autoRefresh();
        host.run(Duration.ofSeconds(3));
        assertEquals(RefreshState.None, pull.getState());
        assertTrue(Callers.rowTexts(host, fragment.requireView().findViewById(R.id.rv_refresh_load_more)).contains("华辰电子"));
    }
}
