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
import com.soltetec.newstar.base.hotstock.StockItem;
import com.soltetec.newstar.support.utils.SocketConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quote socket as the app uses it: a token cached by an earlier authorization, the provider
 * pointed at a server on this machine, a stock subscribed; the server speaks the provider's own
 * frames (length-delimited BaseMsg) and its pushes reach the app's quote listener, which posts
 * the merged stock on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteSocketTest {

    private ServerSocket server;
    private volatile boolean rejectAuth;
    private volatile boolean dropFirstConnection;
    private final AtomicInteger connections = new AtomicInteger();
    private final List<BaseMsg> requests = new CopyOnWriteArrayList<>();
    private final List<StockItem> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onStockItem(StockItem item) {
        events.add(item);
    }

    private void startServer(boolean refuseAuthorization) throws IOException {
        rejectAuth = refuseAuthorization;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::serve);
        acceptor.setDaemon(true);
        acceptor.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws IOException {
        SocketProvider.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void subscriptionOverSocketReachesQuoteListenerAndEndsWithSubOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(false);

        PrefsUtil.putPref(app, "auth_sp", "auth_keynormal", "tok-1@" + System.currentTimeMillis());
        SocketProvider.getInstance().connect(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
        QuoteSubscription subscription = AuthClient.subscribe(stock("600000", "sh", "SHA"));
        AuthManager.authenticate(app, "com.soltetec.kepler", "device-1", false, "normal", null);
        keepAppRetryAway(app);

        StockItem dyna = awaitEvent(1);
        assertNotNull("dyna push posted, events " + events + ", requests " + requests, dyna);
        assertEquals(10.5, dyna.stock.dynaQuotation.lastPrice, 1e-9);
        assertEquals(10.0, awaitEvent(5).stock.statistics.preClosePrice, 1e-9);
        assertEquals(10.5, StockDao.getInstance().get("sh600000").dynaQuotation.lastPrice, 1e-9);

        Service.RequestAuth auth = Service.RequestAuth.parseFrom(first(EnumMsgID.Msg_Quotation_ReqAuth).getBody().getMsgData());
        assertEquals("tok-1", auth.getToken());
        assertEquals("rhAuth", auth.getTag());

        subscription.unsubscribe();
        long end = System.currentTimeMillis() + 5000;
        List<Service.SubType> dynaSubs = subs(EnumMsgID.Msg_Quotation_ReqDyna);
        while (!dynaSubs.contains(Service.SubType.SubOff) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            dynaSubs = subs(EnumMsgID.Msg_Quotation_ReqDyna);
        }
        assertEquals(Service.SubType.SubOn, dynaSubs.get(0));
        assertEquals(Service.SubType.SubOff, dynaSubs.get(dynaSubs.size() - 1));
    }

    @Test
    public void rejectedAuthorizationIsRetriedTwiceThenReportedAndNothingIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(true);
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

        PrefsUtil.putPref(app, "auth_sp", "auth_keynormal", "tok-2@" + System.currentTimeMillis());
        SocketProvider.getInstance().connect(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
        QuoteSubscription subscription = AuthClient.subscribe(Collections.singletonList(stock("00700", "hk", "HKEX")));
        AuthManager.authenticate(app, "com.soltetec.kepler", "device-1", false, "normal", listener);
        keepAppRetryAway(app);

        long end = System.currentTimeMillis() + 10000;
        while (!failures.contains("normal: 鉴权失败") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(failures.toString(), failures.contains("normal: 鉴权失败"));
        int auths = 0;
        for (BaseMsg request : requests) {
            assertEquals(EnumMsgID.Msg_Quotation_ReqAuth, request.getHead().getMsgID());
            auths++;
        }
        assertEquals(3, auths);
        assertTrue(events.isEmpty());
        subscription.unsubscribe();
    }

    @Test
    public void droppedConnectionIsRestoredByTheAppAndTheSubscriptionResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(false);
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

    private StockItem awaitEvent(int type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (StockItem item : events) {
                if (item.position == type) {
                    return item;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private BaseMsg first(EnumMsgID id) {
        for (BaseMsg msg : requests) {
            if (msg.getHead().getMsgID() == id) {
                return msg;
            }
        }
        throw new AssertionError(id + " not received in " + requests);
    }

    private List<Service.SubType> subs(EnumMsgID id) throws IOException {
        List<Service.SubType> result = new ArrayList<>();
        for (BaseMsg msg : requests) {
            if (msg.getHead().getMsgID() == id) {
                result.add(Service.RequestQuote.parseFrom(msg.getBody().getMsgData()).getSub());
            }
        }
        return result;
    }

    /**
     * Answers every connection: authorizes (or refuses), and answers statistics and dyna requests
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
                requests.add(request);
                long reqId = request.getHead().getReqID();
                switch (request.getHead().getMsgID()) {
                    case Msg_Quotation_ReqAuth:
                        reply(out, EnumMsgID.Msg_Quotation_RspAuth, reqId, Service.ResponseAuth.newBuilder()
                                .setResult(rejectAuth ? Service.ServiceError.ErrServiceAuthFailed : Service.ServiceError.ErrServiceOK)
                                .setTag("rhAuth").build());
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
