/*
 * Pairs a Broker with its market code; the constructor sets both public fields, and they can also
 * be reassigned directly.
 */
package com.soltetec.newstar.provider.bean;

import com.lorneza.data.Broker;

/**
 * 类名称 MarketBrokerBean
 * 功能   按市场代码分发的委买委卖队列
 */
public class MarketBrokerBean {

    public String marketCode;
    public Broker broker;

    public MarketBrokerBean(String marketCode, Broker broker) {
        this.marketCode = marketCode;
        this.broker = broker;
    }
}
