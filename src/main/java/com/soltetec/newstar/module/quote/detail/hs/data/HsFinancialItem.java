package com.soltetec.newstar.module.quote.detail.hs.data;

import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;

/**
 * One figure of an A-share stock's financial report: the report date and the item's source
 * description.
 */
public class HsFinancialItem {
    public String reportDate;
    public HsFinancialResult.HsFinancialInfo.FinancialItemInfo itemInfo;
}
