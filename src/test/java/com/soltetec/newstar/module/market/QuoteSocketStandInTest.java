package com.soltetec.newstar.module.market;

import android.app.Application;
import android.net.ConnectivityManager;

import com.lorneza.data.Stock;
import com.lorneza.db.StockDao;
import com.lorneza.socketprovider.AuthClient;
import com.lorneza.socketprovider.QuoteSubscription;
import com.lorneza.socketprovider.SocketListener;
import com.lorneza.socketprovider.SocketProvider;
import com.lorneza.socketprovider.util.AuthManager;
import com.lorneza.socketprovider.util.PrefsUtil;
import com.soltetec.backend.QuoteSocketServer;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.module.quote.QuoteStandIn;
import com.soltetec.newstar.support.utils.SocketConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in's quote socket as the app uses it: at its start the app gets a token from the
 * stand-in's quote/api/1/auth and connects; a stock subscribed is answered with the snapshots of
 * its data set, pushed while subscribed and no longer after SubOff, and the replies reach the
 * app's quote listener, which posts the merged stock on the EventBus. The app's retry, run while
 * the socket is up, leaves the subscription on its new connection only. A token that the stand-in
 * never gave is refused.
 */
@RunWith(BackendRunner.class)
public class QuoteSocketStandInTest {

    private final List<StockItem> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onStockItem(StockItem item) {
        events.add(item);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void standInAnswersTheSubscribedStockAndPushesItsDynaUntilSubOff() throws Exception {
        EventBus.getDefault().register(this);
        QuoteStandIn.connectQuotes();
        QuoteSocketServer quotes = QuoteSocketServer.get();
        // The screens of earlier tests subscribe again on the new connection: their count settles first.
        int subscribedBefore = settled(quotes);
        QuoteSubscription subscription = AuthClient.subscribeStock(stock("000001", "sz", "SZSE"));

        assertEquals("平安银行", awaitEvent(4, "sz000001").stock.astatic.name);
        assertEquals(11.20, awaitEvent(5, "sz000001").stock.statistics.preClosePrice, 1e-9);
        assertEquals(1, awaitEvent(7, "sz000001").stock.status);
        StockItem dyna = awaitEvent(1, "sz000001");
        assertNotNull("dyna posted, events " + events, dyna);
        // The merged stock shows what the stand-in sent last (it may send the next step meanwhile).
        long settle = System.currentTimeMillis() + 5000;
        while (quotes.lastPrice("sz000001") != dyna.stock.dynaQuotation.lastPrice && System.currentTimeMillis() < settle) {
            Thread.sleep(20);
        }
        assertEquals(quotes.lastPrice("sz000001"), dyna.stock.dynaQuotation.lastPrice, 1e-9);
        assertEquals(5, dyna.stock.dynaQuotation.buyPriceList.size());
        assertEquals(subscribedBefore + 1, quotes.subscriptions());

        // The push of the next step comes on the same subscription, with a later quote time.
        long firstTime = dyna.stock.dynaQuotation.time;
        long end = System.currentTimeMillis() + 10000;
        while (StockDao.getInstance().get("sz000001").dynaQuotation.time <= firstTime && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(StockDao.getInstance().get("sz000001").dynaQuotation.time > firstTime);

        subscription.unsubscribe();
        end = System.currentTimeMillis() + 5000;
        while (quotes.subscriptions() > subscribedBefore && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(subscribedBefore, quotes.subscriptions());
    }

    @Test
    public void theAppsRetryWhileConnectedLeavesTheSubscriptionOnOneConnection() throws Exception {
        QuoteStandIn.connectQuotes();
        QuoteSocketServer quotes = QuoteSocketServer.get();
        int subscribedBefore = settled(quotes);
        QuoteSubscription subscription = AuthClient.subscribeStock(stock("000001", "sz", "SZSE"));
        assertEquals(subscribedBefore + 1, settled(quotes));

        // The retry that SocketConnectionManager times after a failure, run while the socket is up.
        SocketConnectionManager.getInstance().setSocketActive(false);
        SocketConnectionManager.getInstance().connect(true);
        assertEquals(subscribedBefore + 1, settled(quotes));
        subscription.unsubscribe();
    }

    @Test
    public void aTokenTheStandInNeverGaveIsRefusedThriceThenReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        List<String> failures = new CopyOnWriteArrayList<>();
        SocketListener listener = new SocketListener() {
            @Override
            public void onSocketFailed(String url, String message) {
                failures.add(url + ": " + message);
            }

            @Override
            public void onSocketClosed(String reason) {
            }
        };

        // The app's own token comes first (its request would replace the one put here).
        QuoteStandIn.connectQuotes();
        long got = System.currentTimeMillis() + 10000;
        while (PrefsUtil.getPref(app, "auth_sp", "auth_keynormal").isEmpty() && System.currentTimeMillis() < got) {
            Thread.sleep(20);
        }
        PrefsUtil.putPref(app, "auth_sp", "auth_keynormal", "tok-unknown@" + System.currentTimeMillis());
        String[] address = System.getProperty("backend.address").split(":");
        SocketProvider.getInstance().connect(address[0], Integer.parseInt(address[1]) + 2);
        QuoteSubscription subscription = AuthClient.subscribe(Collections.singletonList(stock("00700", "hk", "HKEX")));
        AuthManager.authenticate(app, "com.soltetec.kepler", "device-1", false, "normal", listener);
        keepAppRetryAway(app);

        long end = System.currentTimeMillis() + 10000;
        while (!failures.contains("normal: 鉴权失败") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(failures.toString(), failures.contains("normal: 鉴权失败"));
        for (StockItem item : events) {
            assertFalse(item.stock.getMarketCode(), "hk00700".equals(item.stock.getMarketCode()));
        }
        subscription.unsubscribe();
    }

    /**
     * The app's own retry, timed from its failed token request at start, would replace the
     * listener and reconnect; without a network it stays away from this test's connection.
     */
    private static void keepAppRetryAway(Application app) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The stand-in's subscription count once it stays the same for a second. */
    private static int settled(QuoteSocketServer quotes) throws InterruptedException {
        int count;
        do {
            count = quotes.subscriptions();
            Thread.sleep(1000);
        } while (count != quotes.subscriptions());
        return count;
    }

    private static Stock stock(String symbol, String market, String exchange) {
        Stock stock = new Stock();
        stock.symbol = symbol;
        stock.market = market;
        stock.exchange = exchange;
        return stock;
    }

    private StockItem awaitEvent(int type, String marketCode) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (StockItem item : events) {
                if (item.position == type && marketCode.equals(item.stock.getMarketCode())) {
                    return item;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
