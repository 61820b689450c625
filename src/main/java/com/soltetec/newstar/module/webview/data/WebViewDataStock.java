package com.soltetec.newstar.module.webview.data;

import com.lorneza.data.Stock;

import java.io.Serializable;

/**
 * The stock a web page is about, kept in WebViewData's other data. WebViewData writes that map as
 * a Serializable, so only the identifying fields are kept and getFdStock builds a new Stock.
 */
public class WebViewDataStock implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String symbol;
    private final String market;
    private final String exchange;

    public WebViewDataStock(Stock stock) {
        this.name = stock == null ? null : stock.name;
        this.symbol = stock == null ? null : stock.symbol;
        this.market = stock == null ? null : stock.market;
        this.exchange = stock == null ? null : stock.exchange;
    }

    public Stock getFdStock() {
        Stock stock = new Stock();
        stock.name = name;
        stock.symbol = symbol;
        stock.market = market;
        stock.exchange = exchange;
        return stock;
    }
}
