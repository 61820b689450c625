/*
 * Holds two strings and derives two flags from them; both flags are false when their string is
 * null.
 */
package com.lorneza.data;

/**
 * 做空信息：交易商与该股是否可做空（"1" 为可以）
 */
public class ShortDetail {
    public String trader;
    public String enable;

    /**
     * 交易商是否为 IB
     */
    public boolean isIBTrader() {
        return "IB".equalsIgnoreCase(trader);
    }
    
    /**
     * Only the exact string "1" enables shorting.
     */
    public boolean canShort() {
        return "1".equals(enable);
    }
}
