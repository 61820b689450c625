/*
 * Financial data as a list of report periods, each holding rows of items.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/**
 * 沪深个股财务数据
 */
public class HsFinancialResult {
    public List<HsFinancialInfo> list;

    public static class HsFinancialInfo {
        public String reportDate;
        public List<FinancialItemInfo> items;

        /**
         * Each row keeps title, value, source, field and precision all as strings. A caller that
         * formats value must therefore parse precision first.
         */
        public static class FinancialItemInfo {
            public String title;
            public String value;
            public String source;
            public String field;
            public String precision;
        }
    }
}
