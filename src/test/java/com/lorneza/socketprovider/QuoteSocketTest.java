package com.lorneza.socketprovider;

import android.app.Application;
import android.net.ConnectivityManager;

import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Stock;
import com.lorneza.db.StockDao;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quote socket as the app uses it: at its start the app gets a token from the stand-in's
 * quote/api/1/auth and connects to the stand-in's quote socket; a stock subscribed is answered
 * with the snapshots of its data set, pushed while subscribed and no longer after SubOff, and the
 * replies reach the app's quote listener, which posts the merged stock on the EventBus. A server
 * of the test's own drops a connection, which the app restores.
 */
@RunWith(BackendRunner.class)
public class QuoteSocketTest {

    private ServerSocket server;
    private volatile boolean dropFirstConnection;
    private final AtomicInteger connections = new AtomicInteger();
    private final List<StockItem> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onStockItem(StockItem item) {
        events.add(item);
    }

    private void startServer() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::serve);
        acceptor.setDaemon(true);
        acceptor.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws IOException {
        SocketProvider.getInstance().disconnect();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void standInAnswersTheSubscribedStockAndPushesItsDynaUntilSubOff() throws Exception {
        EventBus.getDefault().register(this);
        QuoteStandIn.connectQuotes();
        QuoteSocketServer quotes = QuoteSocketServer.get();
        int subscribedBefore = quotes.subscriptions();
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

    @Test
    public void droppedConnectionIsRestoredByTheAppAndTheSubscriptionResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer();
        dropFirstConnection = true;

        PrefsUtil.putPref(app, "auth_sp", "auth_keynormal", "tok-3@" + System.currentTimeMillis());
        SocketProvider.getInstance().connect(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
        QuoteSubscription subscription = AuthClient.subscribe(stock("600519", "sh", "SHA"));
        // As SocketConnectionManager.connect does, with its own reconnecting listener.
        SocketConnectionManager.getInstance().setSocketActive(true);
        AuthManager.authenticate(app, "com.soltetec.kepler", "device-1", false, "normal",
                SocketConnectionManager.getInstance().createListener());

        long end = System.currentTimeMillis() + 20000;
        StockItem resumed = null;
        while (resumed == null && System.currentTimeMillis() < end) {
            for (StockItem item : events) {
                if (item.position == 1 && item.stock.dynaQuotation.lastPrice == 11.0) {
                    resumed = item;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("push after the reconnect, connections " + connections + ", events " + events, resumed);
        assertTrue(connections.toString(), connections.get() >= 2);
        subscription.unsubscribe();
    }

    /**
     * The app's own retry, timed from its failed token request at start, would replace the
     * listener and reconnect; without a network it stays away from this test's connection.
     */
    private static void keepAppRetryAway(Application app) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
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

    /**
     * Answers every connection: authorizes, and answers statistics and dyna requests
     * with a snapshot whose subscription type echoes the request's.
     */
    private void serve() {
        try {
            while (true) {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> answer(socket));
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // the test is over
        }
    }

    private void answer(Socket socket) {
        int connection = connections.incrementAndGet();
        try (Socket s = socket) {
            OutputStream out = s.getOutputStream();
            BaseMsg request;
            while ((request = BaseMsg.parseDelimitedFrom(s.getInputStream())) != null) {
                long reqId = request.getHead().getReqID();
                switch (request.getHead().getMsgID()) {
                    case Msg_Quotation_ReqAuth:
                        reply(out, EnumMsgID.Msg_Quotation_RspAuth, reqId, Service.ResponseAuth.newBuilder()
                                .setResult(Service.ServiceError.ErrServiceOK).setTag("rhAuth").build());
                        break;
                    case Msg_Quotation_ReqStatistics:
                        reply(out, EnumMsgID.Msg_Quotation_RspStatistics, reqId, Service.ResponseStatistics.newBuilder()
                                .setSub(subOf(request))
                                .setData(Service.StatisticsData.newBuilder().setPreClosePrice(10.0)).build());
                        break;
                    case Msg_Quotation_ReqDyna:
                        reply(out, EnumMsgID.Msg_Quotation_RspDyna, reqId, Service.ResponseDyna.newBuilder()
                                .setSub(subOf(request))
                                .setData(Service.DynaData.newBuilder().setLastPrice(connection == 1 ? 10.5 : 11.0)
                                        .setVolume(1000)).build());
                        if (dropFirstConnection && connection == 1) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException closed) {
            // the client went away
        }
    }

    private static Service.SubType subOf(BaseMsg request) throws IOException {
        return Service.RequestQuote.parseFrom(request.getBody().getMsgData()).getSub();
    }

    private static void reply(OutputStream out, EnumMsgID id, long reqId, com.google.protobuf.Message body)
            throws IOException {
        synchronized (out) {
            MsgCodec.buildMessage(id, reqId, body).writeDelimitedTo(out);
            out.flush();
        }
    }
}
