package com.lorneza.httpprovider.config;

import com.sina.ggt.domain.config.ServerConfig;

/**
 * Environment of the quote HTTP service. The debug switch is set by the app's environment switch;
 * both environments use the quote host.
 */
public class QuoteEnvConfig {
    public static boolean debug = false;

    private QuoteEnvConfig() {
    }

    public static String getBaseUrl() {
        return ServerConfig.QUOTE_HOST + "/";
    }
}
