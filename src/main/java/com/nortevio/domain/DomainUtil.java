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
        return domains == null ? null : domains.get(key);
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
