/*
 * Part of the stand-in back end (see BackendServer): one request as the handlers read it, its
 * query, form or JSON fields, its headers and the signed-in user that its token names.
 */
package com.soltetec.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    public final String method;
    /** The whole request path, without the query. */
    public final String path;
    /** Query and form fields, and the multipart fields that are text. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The JSON body, or null. */
    public final JsonElement json;
    /** The raw body. */
    public final byte[] body;
    /** The route's match, for its {name} segments. */
    java.util.regex.Matcher matched;
    private final HttpExchange exchange;
    private final BackendServer server;

    Call(HttpExchange exchange, BackendServer server) throws IOException {
        this.exchange = exchange;
        this.server = server;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonElement parsed = null;
        if (type.contains("json") && body.length > 0) {
            parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.contains("multipart/form-data")) {
            parseMultipart(type);
        }
        json = parsed;
    }

    /** The field: from the query or form, else from the top level of the JSON body; null if absent. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null && json != null && json.isJsonObject()) {
            JsonElement element = ((JsonObject) json).get(name);
            if (element != null && !element.isJsonNull()) {
                value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
        }
        return value;
    }

    public String param(String name, String absent) {
        String value = param(name);
        return value == null || value.isEmpty() ? absent : value;
    }

    public int intParam(String name, int absent) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? absent : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, name + " is not a number", 400);
        }
    }

    public long longParam(String name, long absent) {
        String value = param(name);
        try {
            return value == null || value.isEmpty() ? absent : Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Refusal(400, name + " is not a number", 400);
        }
    }

    /** The segment of the path that the route's {name} stands for. */
    public String pathParam(String name) {
        return decode(matched.group(name));
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The JSON body read into type. */
    public <T> T body(Class<T> type) {
        return server.gson.fromJson(json, type);
    }

    /** The token that the app sent: the token field, else the token header. */
    public String token() {
        String token = param("token");
        if (token == null || token.isEmpty()) {
            token = header("token");
        }
        if (token == null || token.isEmpty()) {
            token = header("authorization");
        }
        return token == null ? "" : token;
    }

    /** The signed-in user, or null when the call carries no token. An unknown token is refused. */
    public Accounts.User user() {
        String token = token();
        if (token.isEmpty()) {
            return null;
        }
        Accounts.User user = server.accounts().byToken(token);
        if (user == null) {
            throw Refusal.sessionExpired();
        }
        return user;
    }

    /** The signed-in user; a call without a valid token is refused as an expired session. */
    public Accounts.User requireUser() {
        Accounts.User user = user();
        if (user == null) {
            throw Refusal.sessionExpired();
        }
        return user;
    }

    /** This server's address as the app reached it, e.g. http://127.0.0.1:18600, for links it hands out. */
    public String base() {
        String host = header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find() && !head.contains("filename=")) {
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
