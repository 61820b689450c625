/*
 * Holds an optional Stock fixed at construction; the no-argument constructor leaves it null.
 */
package com.example.simulatetrade.buysell.model

import com.lorneza.data.Stock

class StockHolder2 {
    val stock: Stock?

    constructor() : this(null)

    constructor(stock: Stock?) {
        this.stock = stock
    }
}
