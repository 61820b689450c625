/*
 * One holder's name, ratio and change, all kept as strings.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

/**
 * 十大股东
 */
public class StockHolder {
    public String shholdername;
    public String holderrto;
    public String holderStockChanged;

    /**
     * Returns "--" when the change is null or empty, so a missing value shows as a dash.
     */
    public String getholderStockChanged() {
        return TextUtils.isEmpty(holderStockChanged) ? "--" : holderStockChanged;
    }
}
