package com.sina.ggt.httpprovider.data;

import com.lorneza.data.Stock;

/**
 * 快讯关联股票（name、market、symbol 同 Stock），range 为涨跌幅文本（停牌时含“停牌”）
 */
public class RealTimeStock extends Stock {
    public String range;
}
