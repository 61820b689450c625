/*
 * Builds real services from RetrofitFactory's configured Retrofits, rebased onto an HTTP server in
 * this class that handles one request at a time. It checks what reaches the server and what the
 * caller gets back. The server records each request as a map: the request line under ":line", the
 * body under ":body" and each header under its lower-case name. It answers with the status and
 * body the test last set. A subscriber collects the TokenExpireEvents posted on the default
 * EventBus.
 */
package com.sina.ggt.httpprovider;

import com.nortevio.retrofit2.exception.HttpUnauthorizedException;
import com.nortevio.retrofit2.exception.RequestException;
import com.sina.ggt.domain.config.ServerType;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.event.TokenExpireEvent;
import com.sina.ggt.httpprovider.utils.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import com.soltetec.newstar.WithoutBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The request pipeline as RetrofitFactory builds it (common interceptor, Gson converter, RxJava 2
 * error mapping), pointed at a small HTTP server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    @Rule
    public final WithoutBackend withoutBackend = new WithoutBackend();

    private ServerSocket server;
    /**
     * Volatile: set by the test thread and read by the server thread for its next answer.
     */
    private volatile int status = 200;
    private volatile String body = "{}";
    /**
     * Filled by the server thread and read by the test thread after the blocking call returns.
     */
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final List<TokenExpireEvent> expired = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onTokenExpired(TokenExpireEvent event) {
        expired.add(event);
    }

    @Before
    public void setUp() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws IOException {
        EventBus.getDefault().unregister(this);
        server.close();
    }

    private RjhyKeplerBusinessApi api(int port) {
        // newBuilder keeps the configured client, interceptors and converters and only replaces
        // the base URL.
        return RetrofitFactory.createRetrofitASync2x(ServerType.RJHY_KEPLER_BUSINESS).newBuilder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/")
                .build().create(RjhyKeplerBusinessApi.class);
    }

    @Test
    public void getCarriesCommonHeadersAndSignaturesAndParsesResult() {
        body = "{\"code\":1,\"data\":{\"name\":\"col\"}}";
        Result<RecommendAuthor> result = api(server.getLocalPort())
                .doUserConcern("t", "8", "c1", "a", "1").blockingFirst();
        assertTrue(result.isNewSuccess());

        Map<String, String> request = requests.get(0);
        assertTrue(request.get(":line"), request.get(":line").startsWith("GET /rjhy-news/api/1/android/concern/userConcern?"));
        assertEquals("android", request.get("clienttype"));
        // The values in the order of their sorted key=value pairs, then the timestamp.
        assertEquals(HttpUtil.md5("ac118t" + request.get("timestamp")), request.get("signature"));
        // The sign header is computed over the query exactly as it was sent, taken from the
        // recorded request line.
        String query = request.get(":line").split(" ")[1].split("\\?")[1];
        assertEquals(HttpUtil.getSign("", query, null), request.get("sign"));
    }

    @Test
    public void formPostIsSignedByItsSortedFieldValues() {
        body = "{\"code\":0}";
        api(server.getLocalPort()).newsSupport("n1", "t").blockingFirst();

        Map<String, String> request = requests.get(0);
        // The signature takes the field values in sorted key order, newsId before token, giving n1
        // then t.
        assertEquals(HttpUtil.md5("n1t" + request.get("timestamp")), request.get("signature"));
        assertTrue(request.get(":body"), request.get(":body").startsWith("newsId=n1&token=t"));
    }

    @Test
    public void formPostWithAPercentOrPlusSignIsSignedByTheValuesAsWritten() {
        body = "{\"code\":0}";
        // This service comes from createRetrofit and returns an RxJava 1 observable, which
        // toBlocking reads.
        RetrofitFactory.createRetrofit(ServerType.NEW_STOCK).newBuilder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/")
                .build().create(NewStockApi.class).publisherComment("t", "n1", "+5%").toBlocking().first();

        Map<String, String> request = requests.get(0);
        // "+5%" sorts first and enters the signature as written, not URL-encoded.
        assertEquals(HttpUtil.md5("+5%n1t" + request.get("timestamp")), request.get("signature"));
    }

    @Test
    public void headersForARequestAreSignedByItsQuery() {
        // getHeader works on a bare OkHttp request, without any server.
        HashMap<String, String> headers = RetrofitFactory.getHeader(new okhttp3.Request.Builder()
                .url("http://127.0.0.1/rjhy-news/api/1/list?b=2&a=1").build());
        // sign takes the query in its sent order, b=2&a=1. signature sorts the pairs, so a=1 then
        // b=2 give "12" plus the timestamp.
        assertEquals(HttpUtil.getSign("", "b=2&a=1", null), headers.get("sign"));
        assertEquals(HttpUtil.md5("12" + headers.get("timestamp")), headers.get("signature"));
    }

    @Test
    public void sinaReplyWithUnexpectedDataFallsBackToItsStatus() {
        // The data object does not match what the service expects, and status code -1 marks the
        // failure.
        body = "{\"result\":{\"status\":{\"code\":-1,\"msg\":\"none\"},\"data\":{}}}";
        SinaResult<?> result = RetrofitFactory.createRetrofit(ServerType.QUOTE_LIST).newBuilder()
                .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/")
                .build().create(QuoteListApi.class).getPankouList("sh600000").toBlocking().first();
        assertFalse(result.isSuccess());
        // The status message is kept on the result.
        assertEquals("none", result.result.status.msg);
    }

    @Test
    public void errorsAreMappedAndExpiredTokenIsAnnounced() throws Exception {
        status = 401;
        try {
            // A 401 status becomes HttpUnauthorizedException, which keeps the response.
            api(server.getLocalPort()).getHotTheme().blockingFirst();
            fail("401 must fail");
        } catch (HttpUnauthorizedException expected) {
            assertEquals(401, expected.getResponse().code());
        }

        status = 200;
        // Code -2101 comes back as a normal result, and exactly one TokenExpireEvent is posted.
        body = "{\"code\":-2101,\"msg\":\"expired\"}";
        Result<?> result = api(server.getLocalPort()).getHotTheme().blockingFirst();
        assertEquals(-2101, result.code);
        assertEquals(1, expired.size());

        int closedPort;
        // Opening and closing a socket yields a port that nothing listens on, so the next request
        // is refused.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = gone.getLocalPort();
        }
        try {
            // A refused connection is mapped to RequestException.
            api(closedPort).getHotTheme().blockingFirst();
            fail("a refused connection must fail");
        } catch (RequestException expected) {
            // the request never reached a server
        }
    }

    private void serve() {
        while (true) {
            // Serves one connection at a time; try-with-resources closes each one after its
            // answer.
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Map<String, String> request = new HashMap<>();
                // The first line holds the method, the path with its query and the protocol.
                request.put(":line", in.readLine());
                String line;
                // Headers end at the first empty line.
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    // Names are lower-cased with Locale.ROOT, so lookups depend neither on the
                    // sender's casing nor on the default locale.
                    request.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
                // Without Content-Length the body is empty.
                int length = Integer.parseInt(request.getOrDefault("content-length", "0"));
                char[] content = new char[length];
                // read may return fewer characters than requested, so the loop runs until the
                // length is reached.
                for (int read = 0; read < length; ) {
                    read += in.read(content, read, length - read);
                }
                request.put(":body", new String(content));
                requests.add(request);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                // Content-Length counts the encoded bytes, and Connection: close keeps the client
                // from waiting on or reusing the connection.
                out.write(("HTTP/1.1 " + status + " S\r\nContent-Type: application/json\r\nContent-Length: "
                        + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // Closing the server socket in tearDown makes accept throw, which ends this
                // thread.
                return;
            }
        }
    }
}
