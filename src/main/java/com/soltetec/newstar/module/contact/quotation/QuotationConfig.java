package com.soltetec.newstar.module.contact.quotation;

import com.nortevio.domain.DomainUtil;

/**
 * Where the contract quote socket connects: the production or the test server. The address can
 * be set with the system properties quotation.host and quotation.port; with the setting
 * backend.address it is the stand-in back end's (its port + 3).
 */
public class QuotationConfig {

    public final boolean production;
    public final String host;
    public final int port;

    public QuotationConfig(boolean production) {
        this.production = production;
        this.host = System.getProperty("quotation.host", DomainUtil.backendHost("127.0.0.1"));
        this.port = Integer.getInteger("quotation.port", DomainUtil.backendPort(production ? 9100 : 9101, 3));
    }
}
