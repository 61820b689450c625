/*
 * Has only its two constants, so name and ordinal are its whole state.
 */
package com.sina.ggt.httpprovider.data.enums;

/**
 * 直播状态：直播中或录播
 */
public enum LiveType {
    LIVE, RECORDED
}
