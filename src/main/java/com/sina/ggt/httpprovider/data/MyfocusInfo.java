/*
 * Pairs the total follow count with one page of items, and has no logic.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 我的关注：total 为关注总数，concernHitColumnBeans 为本页关注项
 */
public class MyfocusInfo {
    public int total;
    public List<MyfocusListInfo> concernHitColumnBeans;
}
