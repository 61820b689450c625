package com.lorneza.data.e;

/**
 * 委托单大小
 */
public enum FormBigFlag {
    SMALL,
    BIG,
    SUPER_BIG
}
