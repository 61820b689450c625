/*
 * Runs the QuotationClient singleton under BackendRunner from init and connect, through SubOn and
 * SubNone subscriptions, to SubOff and close. Quotes and statistics land in the static DynaCache
 * and StatisticsCache while the test thread sleeps, so await polls them and fails after ten
 * seconds. Because the client and caches live for the whole process, the test first unsubscribes
 * whatever earlier screens left behind and clears both caches before connecting.
 */
package com.soltetec.newstar.module.contact;

import com.nortevio.quotation.ConnectResult;
import com.nortevio.quotation.DataType;
import com.nortevio.quotation.DynaCache;
import com.nortevio.quotation.QuotationManager;
import com.nortevio.quotation.QuotationUtils;
import com.nortevio.quotation.QuoteKey;
import com.nortevio.quotation.StatisticsCache;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.module.contact.quotation.QuotationClient;
import com.soltetec.newstar.module.contact.quotation.QuotationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import quote.DynaOuterClass;
import quote.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The contract quote client against the stand-in: it sends its subscriptions, and the quotes and
 * statistics of the stand-in's contracts reach the quotation caches, with the server's time; a
 * whole market's statistics come for each of its contracts; pushes stop with SubOff.
 */
@RunWith(BackendRunner.class)
public class QuotationClientTest {

    @Test
    public void clientSubscribesAtTheStandInAndDeliversItsQuotesUntilSubOff() throws Exception {
        QuotationClient client = QuotationClient.getInstance();
        client.init(RuntimeEnvironment.getApplication(), new QuotationConfig(true));
        // Screens opened earlier in this process may have subscribed contracts: take them off.
        for (DataType type : new DataType[]{DataType.DYNA_DATA, DataType.STATISTIC}) {
            client.subscribe(type, Service.SubType.SubOff, new ArrayList<>(client.getSubscriptions(type)), null, 0, 0);
        }
        DynaCache.clear();
        StatisticsCache.clear();
        // Taken before connect, so the server time synced on connecting must be no earlier than
        // this value.
        long connected = System.currentTimeMillis();
        ConnectResult result = client.connect(0).blockingFirst();
        assertTrue(result.toString(), result.isSuccess());

        QuoteKey gold = new QuoteKey("SSGE", "Au(T+D)");
        QuoteKey unknown = new QuoteKey("SSGE", "Pt(T+D)");
        // Pt(T+D) is subscribed along with gold, yet it must get no quote, as checked below.
        client.subscribe(DataType.DYNA_DATA, Service.SubType.SubOn, Arrays.asList(gold, unknown), null, 0, 0);
        // An empty instrument with SubNone names only the SSGE market, yet the wait below needs
        // statistics for both Ag and Au.
        client.subscribe(DataType.STATISTIC, Service.SubType.SubNone, Collections.singletonList(new QuoteKey("SSGE", "")), null, 0, Long.MAX_VALUE);
        await(() -> DynaCache.getDyna("SSGE", "Au(T+D)") != null && StatisticsCache.getStatistics("SSGE", "Ag(T+D)") != null
                && StatisticsCache.getStatistics("SSGE", "Au(T+D)") != null);

        assertTrue(QuotationManager.getInstance().getTimeSync().serverTime >= connected);
        assertEquals(5788, StatisticsCache.getPreClosePrice("SSGE", "Ag(T+D)"), 1e-9);
        // The base price is 462.80; the change is the last price minus the base, rounded to two
        // places. For example, a last price of 463.10 gives 0.30.
        assertEquals(462.80, QuotationUtils.getBasePrice("SSGE", "Au(T+D)"), 1e-9);
        DynaOuterClass.Dyna first = DynaCache.getDyna("SSGE", "Au(T+D)");
        assertEquals(Math.round((first.getLastPrice() - 462.80) * 100) / 100.0,
                QuotationUtils.getPriceChange("SSGE", "Au(T+D)", 2), 1e-9);
        assertNull(DynaCache.getDyna("SSGE", "Pt(T+D)"));

        // Pushed while subscribed: a later quote comes; after SubOff none.
        await(() -> DynaCache.getDyna("SSGE", "Au(T+D)").getTime() > first.getTime());
        client.subscribe(DataType.DYNA_DATA, Service.SubType.SubOff, Arrays.asList(gold, unknown), null, 0, 0);
        // Half a second lets a push already in flight land before last is captured.
        Thread.sleep(500);
        DynaOuterClass.Dyna last = DynaCache.getDyna("SSGE", "Au(T+D)");
        Thread.sleep(4500);
        // assertSame requires the very same object after 4.5 more seconds, so no quote replaced it
        // after SubOff.
        assertSame(last, DynaCache.getDyna("SSGE", "Au(T+D)"));
        client.close();
        assertFalse(client.isConnected());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The ten-second cap makes a condition that stays false fail the assert below instead of
        // hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

}
