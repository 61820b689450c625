/*
 * Response wrapper: data lists entries with name, duty and holdStockNum.
 */
package com.sina.ggt.httpprovider;

import java.util.List;

/**
 * 沪深公司高管
 */
public class HsCompanyMasterResult {
    public List<HsCompanyMaster> data;

    public static class HsCompanyMaster {
        public String name;
        public String duty;
        public long holdStockNum;
    }
}
