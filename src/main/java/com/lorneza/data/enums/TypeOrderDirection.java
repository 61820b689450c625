/*
 * Trade side enum with three constants: NONE, BUY and SELL.
 */
package com.lorneza.data.enums;

/**
 * 成交方向
 */
public enum TypeOrderDirection {
    NONE,
    BUY,
    SELL
}
