/*
 * Three order-size classes, from SMALL up to SUPER_BIG.
 */
package com.lorneza.data.enums;

/**
 * 委托单大小
 */
public enum FormBigFlag {
    SMALL,
    BIG,
    SUPER_BIG
}
