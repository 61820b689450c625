/*
 * Maps STOCK_CODE and STOCK_NAME keys onto marketCode and name; lastPrice and profit use their
 * field names.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class ThemeStock {

    @SerializedName("STOCK_CODE")
    public String marketCode;

    @SerializedName("STOCK_NAME")
    public String name;

    public double lastPrice;

    public double profit;

}
