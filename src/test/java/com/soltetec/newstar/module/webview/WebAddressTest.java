/*
 * Unit checks of the two URL builders, FluentUrl and WebUrlBuilder, run under Robolectric only to
 * get an application Context. Each test builds an address, applies putParam or withAppVersion, and
 * compares the string that buildUrl returns.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How the web pages' addresses get their query parameters. */
@RunWith(RobolectricTestRunner.class)
public class WebAddressTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fluentUrlReplacesAParameterAndKeepsTheRestAndTheFragment() {
        String url = new FluentUrl(context, "https://h5.example/page?a=1&b=2#/detail")
                .putParam("a", "9")
                .putParam("c", null)
                .buildUrl();
        // A replaced parameter moves to the end of the query, a null value becomes an empty one,
        // and the part after # stays last.
        assertEquals("https://h5.example/page?b=2&a=9&c=#/detail", url);
        // With no parameter put, the address comes back unchanged.
        assertEquals("https://h5.example/page?a=1", new FluentUrl(context, "https://h5.example/page?a=1").buildUrl());
    }

    @Test
    public void urlBuilderAddsTheSchemeAndReplacesParameters() {
        // An address without a scheme gets http, not https.
        assertEquals("http://h5.example/page?a=2",
                new WebUrlBuilder(context, "h5.example/page?a=1").putParam("a", "2").buildUrl());
        // An empty address yields null rather than an address made of the parameter alone.
        assertNull(new WebUrlBuilder(context, "").putParam("a", "2").buildUrl());
    }

    @Test
    public void urlBuilderFillsAParameterOnlyIfAskedWhenTheAddressHasIt() {
        // With true, appVersion is only filled where the address already carries it, so here
        // nothing is added; with false, it is added even when absent.
        assertEquals("https://h5.example/page",
                new WebUrlBuilder(context, "https://h5.example/page").withAppVersion(true).buildUrl());
        assertEquals("https://h5.example/page?appVersion=1.1.3",
                new WebUrlBuilder(context, "https://h5.example/page?appVersion=0").withAppVersion(true).buildUrl());
        assertEquals("https://h5.example/page?appVersion=1.1.3",
                new WebUrlBuilder(context, "https://h5.example/page").withAppVersion(false).buildUrl());
    }
}
