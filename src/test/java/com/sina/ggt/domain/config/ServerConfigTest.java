/*
 * Walks every ServerType and PageType in production mode (debug 0) and test mode (debug 1),
 * switching DomainUtil's global mode. Each problem is collected as a line of text instead of
 * failing at the first one. Problems are a server URL present in only one mode, a page with no
 * address, or a Retrofit that throws while being built for an HTTP URL. tearDown restores
 * production mode for later tests.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainUtil;
import com.sina.ggt.httpprovider.RetrofitFactory;

import org.junit.After;
import com.soltetec.newstar.WithoutBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Both environments name a server for the same keys, each HTTP one makes a Retrofit base, and
 * every page has its address in both.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Rule
    public final WithoutBackend withoutBackend = new WithoutBackend();

    @After
    public void tearDown() {
        DomainUtil.setDebugMode(false);
    }

    @Test
    public void everyServerOfProductionHasATestServerAndBuildsARetrofit() {
        List<String> faults = new ArrayList<>();
        for (ServerType type : ServerType.values()) {
            String[] urls = new String[2];
            for (int debug = 0; debug < 2; debug++) {
                DomainUtil.setDebugMode(debug == 1);
                urls[debug] = DomainUtil.getBaseUrl(type);
                try {
                    // Only URLs that start with http get a Retrofit; other servers are compared by
                    // presence alone.
                    if (urls[debug] != null && urls[debug].startsWith("http")) {
                        RetrofitFactory.createRetrofit(type);
                    }
                } catch (RuntimeException e) {
                    faults.add(type + " " + urls[debug] + ": " + e.getMessage());
                }
            }
            // Missing in both modes is accepted; missing in one is not.
            if ((urls[0] == null) != (urls[1] == null)) {
                faults.add(type + " product=" + urls[0] + " test=" + urls[1]);
            }
        }
        for (PageType page : PageType.values()) {
            for (int debug = 0; debug < 2; debug++) {
                DomainUtil.setDebugMode(debug == 1);
                if (DomainUtil.getUrl(page) == null) {
                    faults.add(page + (debug == 1 ? " test" : " product") + " page missing");
                }
            }
        }
        // Comparing against an empty list prints every problem at once.
        assertEquals(new ArrayList<String>(), faults);
        DomainUtil.setDebugMode(false);
        String product = DomainUtil.getBaseUrl(ServerType.GGT_USER_INFO);
        DomainUtil.setDebugMode(true);
        // The user-info server must differ between the two modes.
        assertNotEquals(product, DomainUtil.getBaseUrl(ServerType.GGT_USER_INFO));
    }
}
