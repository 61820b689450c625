package com.lorneza.data.e;

/**
 * 成交方向
 */
public enum TypeOrderDirection {
    NONE,
    BUY,
    SELL
}
