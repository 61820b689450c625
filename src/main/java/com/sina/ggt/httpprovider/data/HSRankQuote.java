/*
 * HSRankQuote is a plain holder whose FormatRate field keeps a capital F, unlike every other field
 * name here.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 沪深排行中的股票，lsPri 为最新价，preClPri 为昨收
 */
public class HSRankQuote {
    public String securityName;
    public String code;
    public String exchange;
    public double lsPri;
    public double preClPri;
    public double rate;
    public double FormatRate;
}
