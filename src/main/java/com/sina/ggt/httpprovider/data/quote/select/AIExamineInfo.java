/*
 * today is an int, while total arrives as a string. star lists the star stocks.
 */
package com.sina.ggt.httpprovider.data.quote.select;

import java.util.List;

/**
 * AI 诊股统计
 */
public class AIExamineInfo {
    public int today;
    public String total;
    public List<StarStock> star;
}
