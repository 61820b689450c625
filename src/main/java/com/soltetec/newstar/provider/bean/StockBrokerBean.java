/*
 * Pairs a Stock with a Broker in one object; both references are stored as given and stay
 * writable.
 */
package com.soltetec.newstar.provider.bean;

import com.lorneza.data.Broker;
import com.lorneza.data.Stock;

/**
 * 类名称 StockBrokerBean
 * 功能   个股委买委卖队列
 */

public class StockBrokerBean {

    public Stock stock;
    public Broker broker;

    public StockBrokerBean(Stock stock, Broker broker) {
        this.stock = stock;
        this.broker = broker;
    }

}
