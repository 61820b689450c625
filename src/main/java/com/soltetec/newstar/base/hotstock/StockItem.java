/*
 * Pairs a Stock with a position; the one-argument constructor leaves position at 0.
 */
package com.soltetec.newstar.base.hotstock;

import com.lorneza.data.Stock;

public class StockItem {
    public Stock stock;

    public int position;

    public StockItem(Stock stock) {
        this.stock = stock;
    }

    public StockItem(Stock stock, int position) {
        this.stock = stock;
        this.position = position;
    }

}
