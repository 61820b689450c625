/*
 * Calls NavigationHelper.navigate from a bare Robolectric activity and reads the shadow's queue of
 * started intents to see which screen each link opens. Web URLs go to WebViewActivity, app paths
 * go to their own page, "/livecommentary" goes to MainActivity, and an unknown path starts
 * nothing.
 */
package com.soltetec.newstar.provider.navigations;

import android.app.Activity;
import android.content.Intent;

import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Links in banners, news and messages open their page through the app's router. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * getNextStartedActivity takes the intent out of the shadow's queue, so each call reports one
     * launch, and null when nothing was started.
     */
    private String opened() {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void webLinkOpensTheWebPage() {
        NavigationHelper.navigate(from, "https://news.example/a.html", "A title", "home");
        assertEquals(WebViewActivity.class.getName(), opened());
    }

    @Test
    public void appLinkOpensItsPageAndAnUnknownPageNothing() {
        NavigationHelper.navigate(from, "/stockpage?symbol=600000&exchange=SHA&market=sh&name=X", "home");
        assertEquals(QuotationDetailActivity.class.getName(), opened());
        // Clearing the queue stops the stock page's intent from being read as the result of the
        // unknown path.
        shadowOf(from).clearNextStartedActivities();

        NavigationHelper.navigate(from, "/no-such-page?id=1", "home");
        assertNull(opened());
    }

    @Test
    public void liveCommentaryLinkBringsTheAppForward() {
        NavigationHelper.navigate(from, "/livecommentary", "home");
        assertEquals(MainActivity.class.getName(), opened());
    }
}
