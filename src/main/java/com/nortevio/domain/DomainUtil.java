package com.nortevio.domain;

import com.sina.ggt.domain.config.PageFactory;
import com.sina.ggt.domain.config.ServerFactory;

import java.util.Map;

/**
 * Looks up server base URLs and page address templates in the tables of the current environment.
 * Debug mode switches both to the test environment.
 */
public final class DomainUtil {
    private static final OrientationLayoutProvider SERVER_DOMAINS = new ServerFactory();
    private static final MultiaspectHotStocksPresenter PAGE_DOMAINS = new PageFactory();

    private static volatile boolean debugMode;

    private DomainUtil() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The base URL of a server; null when the environment's table has none for it.
     */
    public static String getBaseUrl(ServerKey key) {
        Map<ServerKey, String> domains = SERVER_DOMAINS.getDomain(null, debugMode);
        return domains == null ? null : toBackend(domains.get(key));
    }

    /**
     * With the setting backend.address (the system property, host:port of the stand-in back end),
     * the url's scheme, host and port become that address, its MQTT port (port + 1) for tcp://,
     * and the path stays. Without the setting the url is returned as it is.
     */
    public static String toBackend(String url) {
        String address = System.getProperty("backend.address", "");
        int start = url == null ? -1 : url.indexOf("://");
        if (address.isEmpty() || start < 0) {
            return url;
        }
        int end = url.indexOf('/', start + 3);
        String rest = end < 0 ? "" : url.substring(end);
        if (url.startsWith("tcp://")) {
            return "tcp://" + backendHost(null) + ":" + backendPort(0, 1) + rest;
        }
        return "http://" + address + rest;
    }

    /** The stand-in back end's host with the setting backend.address, else host. */
    public static String backendHost(String host) {
        String address = System.getProperty("backend.address", "");
        return address.isEmpty() ? host : address.substring(0, address.lastIndexOf(':'));
    }

    /** The stand-in back end's port plus offset with the setting backend.address, else port. */
    public static int backendPort(int port, int offset) {
        String address = System.getProperty("backend.address", "");
        return address.isEmpty() ? port : Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)) + offset;
    }

    /**
     * The address template of a page; null when the environment's table has none for it.
     */
    public static String getUrl(DomainKey key) {
        Map<DomainKey, String> domains = PAGE_DOMAINS.getDomain(null, debugMode);
        return domains == null ? null : domains.get(key);
    }

    public static String getPageDomain(DomainKey key) {
        return getUrl(key);
    }

    public static String getPageUrl(DomainKey key) {
        return getUrl(key);
    }

    public static String getPagePath(DomainKey key) {
        return getUrl(key);
    }
}
