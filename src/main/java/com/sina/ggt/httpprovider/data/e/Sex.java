package com.sina.ggt.httpprovider.data.e;

/**
 * 性别
 */
public enum Sex {
    MALE, FEMALE, UNKNOWN
}
