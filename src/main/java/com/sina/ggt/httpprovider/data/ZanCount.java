/*
 * A single like count held as a long, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 点赞数
 */
public class ZanCount {
    public long count;
}
