/*
 * Three constants with no fields or methods, UNKNOWN among them.
 */
package com.sina.ggt.httpprovider.data.enums;

/**
 * 性别
 */
public enum Sex {
    MALE, FEMALE, UNKNOWN
}
