package com.sina.ggt.httpprovider.data.quote.select;

import com.sina.ggt.httpprovider.data.Result;

/**
 * 明星股票列表
 */
public class StarStockResult extends Result<AIExamineInfo> {
}
