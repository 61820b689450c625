/*
 * Holds a list of stocks, which stays null until it is set.
 */
package com.lorneza.data.result;

import com.lorneza.data.Stock;

import java.util.List;

/**
 * 外盘期货（COMEX 等）列表
 */
public class ComexListResult {
    public List<Stock> list;
}
