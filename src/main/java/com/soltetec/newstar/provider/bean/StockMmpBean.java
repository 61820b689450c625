/*
 * Pairs a Stock with its Mmp; the constructor stores both references as given.
 */
package com.soltetec.newstar.provider.bean;

import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;

/**
 * 类名称 StockMmpBean
 * 功能   个股买卖盘
 */

public class StockMmpBean {
    public Stock stock;
    public Mmp mmp;

    public StockMmpBean(Stock stock, Mmp mmp) {
        this.stock = stock;
        this.mmp = mmp;
    }
}
