/*
 * HotStock keeps selectPrice as a float and chooseDate as a String, and has fields only.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 精选/筛选股票，marketCode 形如 sh600000
 */
public class HotStock {
    public String marketCode;
    public float selectPrice;
    public String chooseDate;
}
