package com.lorneza.httpprovider.config;

import com.nortevio.domain.DomainUtil;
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
        return DomainUtil.toBackend(ServerConfig.QUOTE_HOST + "/");
    }
}
