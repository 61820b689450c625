/*
 * Stand-in for the app's back end, which can't be had: the HTTP APIs that the app's Retrofit
 * interfaces call (all hosts on one server, routed on the request path, which the hosts don't
 * share), the MQTT broker of the live rooms (moquette), and the quote sockets. Its answers are
 * computed from a small data set (src/main/resources/data) and from what earlier requests changed.
 *
 * Ports, from one base port: HTTP on base, MQTT on base + 1, the quote socket on base + 2, the
 * contract quotes on base + 3. The app is pointed at it with -Dbackend.address=127.0.0.1:<base>.
 */
package com.soltetec.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    public static final int MQTT_OFFSET = 1;
    public static final int QUOTE_SOCKET_OFFSET = 2;
    public static final int CONTRACT_QUOTE_OFFSET = 3;

    /** Answers one call: the whole body of the reply, envelope included (see Replies). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A part of the back end: registers its routes and starts what else it needs. */
    public interface Part {
        void register(BackendServer server) throws IOException;
    }

    private static volatile BackendServer running;

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final int basePort;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> patterns = new ConcurrentHashMap<>();
    private final List<AutoCloseable> closeables = new ArrayList<>();
    private final Map<Class<?>, Part> parts = new ConcurrentHashMap<>();
    private final Accounts accounts = new Accounts();
    private HttpServer http;
    private Mqtt mqtt;

    private BackendServer(int basePort) {
        this.basePort = basePort;
    }

    /** The stand-in running in this JVM, or null. */
    public static BackendServer get() {
        return running;
    }

    /** Starts the stand-in on basePort and the three ports after it. */
    public static synchronized BackendServer start(int basePort) throws IOException {
        if (running != null) {
            throw new IllegalStateException("already running on " + running.basePort);
        }
        BackendServer server = new BackendServer(basePort);
        server.open();
        running = server;
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 18600);
        start(port);
        System.out.println("stand-in back end: http on " + port + ", mqtt on " + (port + MQTT_OFFSET)
                + ", quote socket on " + (port + QUOTE_SOCKET_OFFSET) + ", contract quotes on "
                + (port + CONTRACT_QUOTE_OFFSET) + "; start the app with -Dbackend.address=127.0.0.1:" + port);
    }

    private void open() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", basePort), 64);
        http.setExecutor(Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "backend-http");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::serve);
        http.start();
        mqtt = new Mqtt(port(MQTT_OFFSET));
        for (Part part : new Part[]{new CorePart(), new NewsPart(), new QuotePart(), new MePart(), new LivePart()}) {
            parts.put(part.getClass(), part);
            part.register(this);
        }
    }

    /** The part of the class, for a part whose answers join another's (one registered before it). */
    <T extends Part> T part(Class<T> type) {
        return type.cast(parts.get(type));
    }

    public int port(int offset) {
        return basePort + offset;
    }

    public Accounts accounts() {
        return accounts;
    }

    public Mqtt mqtt() {
        return mqtt;
    }

    /**
     * Routes method and path (the whole request path, e.g. /rjhy-sms/api/1/sms/send) to handler.
     * A segment {name} of the path matches any one segment, read with Call.pathParam(name).
     */
    public void route(String method, String path, Handler handler) {
        if (routes.putIfAbsent(method + " " + path, handler) != null) {
            throw new IllegalStateException("two handlers for " + method + " " + path);
        }
        if (path.contains("{")) {
            StringBuilder pattern = new StringBuilder(java.util.regex.Pattern.quote(method + " "));
            for (String segment : path.split("(?=\\{)|(?<=})")) {
                pattern.append(segment.startsWith("{") ? "(?<" + segment.substring(1, segment.length() - 1) + ">[^/]+)"
                        : java.util.regex.Pattern.quote(segment));
            }
            patterns.put(pattern.toString(), handler);
        }
    }

    private Handler find(Call call) {
        Handler handler = routes.get(call.method + " " + call.path);
        for (Map.Entry<String, Handler> pattern : patterns.entrySet()) {
            if (handler != null) {
                break;
            }
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(pattern.getKey())
                    .matcher(call.method + " " + call.path);
            if (matcher.matches()) {
                handler = pattern.getValue();
                call.matched = matcher;
            }
        }
        return handler;
    }

    /** Closed when the stand-in stops. */
    public void onStop(AutoCloseable closeable) {
        closeables.add(closeable);
    }

    public synchronized void stop() {
        http.stop(0);
        mqtt.close();
        for (AutoCloseable closeable : closeables) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // stopping anyway
            }
        }
        running = null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Call call = new Call(exchange, this);
            Handler handler = find(call);
            if (handler == null) {
                System.out.println("stand-in back end: no such call " + call.method + " " + call.path);
                status = 404;
                reply = Replies.fail(404, "no such call");
            } else {
                reply = handler.handle(call);
            }
        } catch (Refusal refusal) {
            status = refusal.httpStatus;
            reply = Replies.fail(refusal.code, refusal.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Replies.fail(500, String.valueOf(e.getMessage()));
        }
        byte[] body;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
