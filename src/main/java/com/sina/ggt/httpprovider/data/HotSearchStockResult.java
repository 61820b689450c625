/*
 * HotSearchStockResult wraps the hot-search entries in a single list field.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 热搜股票
 */
public class HotSearchStockResult {
    public List<SearchHotStock> list;
}
