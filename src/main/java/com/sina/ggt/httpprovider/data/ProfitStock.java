/*
 * Wraps the pool response: data holds the listed stocks, and there is no logic.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 盈利股票池
 */
public class ProfitStock {
    public List<HotStock> data;
}
