/*
 * Runs the app's quote socket stack against a protobuf server that this class starts on the
 * loopback interface. Each accepted connection is numbered and served on its own daemon thread.
 * The first connection answers one dyna request with a last price of 10.5 and then closes; every
 * later connection answers with 11.0. The test connects SocketProvider, subscribes a stock and
 * authenticates, then polls the StockItem events delivered to onStockItem until one carries 11.0,
 * which only a connection opened after the drop can send.
 */
package com.lorneza.socketprovider;

import android.app.Application;

import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Stock;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The quote socket as the app uses it, against a server of the test's own that drops the first
 * connection: the app restores it and the subscription resumes, its pushes reaching the app's
 * quote listener, which posts the merged stock on the EventBus. (The stand-in's quote socket is
 * tested by module.market.QuoteSocketStandInTest, after the tests that run without the stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteSocketTest {

    /**
     * Bound in startServer; closing it in tearDown makes accept throw, which stops serve.
     */
    private ServerSocket server;
    /**
     * Volatile because the reader threads read it after the test thread sets it.
     */
    private volatile boolean dropFirstConnection;
    /**
     * Numbers connections in the order their reader threads start, so the first one is 1.
     */
    private final AtomicInteger connections = new AtomicInteger();
    /**
     * Copy-on-write because the subscriber adds from another thread while the test thread
     * iterates.
     */
    private final List<StockItem> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onStockItem(StockItem item) {
        events.add(item);
    }

    private void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which getLocalPort reads back.
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::serve);
        // Daemon, so a blocked accept does not keep the test JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
        // Registered before the app connects, so no push is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws IOException {
        SocketProvider.getInstance().disconnect();
        // Unregisters only when registered, so tearDown also runs cleanly if the test failed
        // before startServer.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void droppedConnectionIsRestoredByTheAppAndTheSubscriptionResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer();
        // Set before connecting, because the reader threads read it when the first dyna answer
        // goes out.
        dropFirstConnection = true;

        // Stores a value under the auth preferences before authenticating; the current time makes
        // it differ between runs.
        PrefsUtil.putPref(app, "auth_sp", "auth_keynormal", "tok-3@" + System.currentTimeMillis());
        SocketProvider.getInstance().connect(InetAddress.getLoopbackAddress().getHostAddress(), server.getLocalPort());
        QuoteSubscription subscription = AuthClient.subscribe(stock("600519", "sh", "SHA"));
        // As SocketConnectionManager.connect does, with its own reconnecting listener.
        SocketConnectionManager.getInstance().setSocketActive(true);
        AuthManager.authenticate(app, "com.soltetec.kepler", "device-1", false, "normal",
                SocketConnectionManager.getInstance().createListener());

        // Polls every 50 ms for up to 20 seconds for an item at position 1 priced 11.0.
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
        // The message lists the connection count and the events seen, to tell a failed reconnect
        // from a lost push.
        assertNotNull("push after the reconnect, connections " + connections + ", events " + events, resumed);
        // At least two connections show that the app reconnected rather than the first connection
        // answering again.
        assertTrue(connections.toString(), connections.get() >= 2);
        subscription.unsubscribe();
    }

    private static Stock stock(String symbol, String market, String exchange) {
        Stock stock = new Stock();
        stock.symbol = symbol;
        stock.market = market;
        stock.exchange = exchange;
        return stock;
    }

    /**
     * Answers every connection: authorizes, and answers statistics and dyna requests
     * with a snapshot whose subscription type echoes the request's.
     */
    private void serve() {
        try {
            while (true) {
                Socket socket = server.accept();
                // Each socket gets its own reader thread, so an open connection does not block the
                // next accept.
                Thread reader = new Thread(() -> answer(socket));
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // the test is over
        }
    }

    private void answer(Socket socket) {
        // Incremented before any read, so connections that send nothing are counted too.
        int connection = connections.incrementAndGet();
        // Try-with-resources closes the socket on every exit, including the early return that ends
        // the first connection.
        try (Socket s = socket) {
            OutputStream out = s.getOutputStream();
            BaseMsg request;
            // Reads length-delimited BaseMsg frames; null means the client closed the stream,
            // which ends the loop.
            while ((request = BaseMsg.parseDelimitedFrom(s.getInputStream())) != null) {
                // The request id is copied into the answer so the client can pair the two.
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
                        // Returning closes the socket right after the first push, so the client
                        // loses a connection whose subscription is active.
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
        // The request body holds a RequestQuote whose sub is echoed into the response.
        return Service.RequestQuote.parseFrom(request.getBody().getMsgData()).getSub();
    }

    private static void reply(OutputStream out, EnumMsgID id, long reqId, com.google.protobuf.Message body)
            throws IOException {
        // Locks the stream so each delimited frame is written and flushed whole.
        synchronized (out) {
            MsgCodec.buildMessage(id, reqId, body).writeDelimitedTo(out);
            out.flush();
        }
    }
}
