/*
 * ComDivident holds the dividend values as strings and formats two of them for display, using "--"
 * when a value is missing.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

/**
 * 分红送转。enddate 与 xdrdate 为 yyyyMMdd 或 yyyy-MM-dd
 */
public class ComDivident {
    public String enddate;
    public String xdrdate;
    public String probonus;
    public String tranaddrt;
    public String predv;

    /**
     * getYear takes the first four characters of enddate. For example, 12345678 gives 1234, and
     * null or a value shorter than 4 gives "--".
     */
    public String getYear() {
        return enddate != null && enddate.length() >= 4 ? enddate.substring(0, 4) : "--";
    }
    
    /**
     * Exactly eight digits get dashes inserted, so 12345678 becomes 1234-56-78. Any other
     * non-empty value, such as one that already has dashes, is returned unchanged.
     */
    public String getFormatXdrdate() {
        if (TextUtils.isEmpty(xdrdate)) {
            return "--";
        }
        if (xdrdate.length() == 8 && TextUtils.isDigitsOnly(xdrdate)) {
            return xdrdate.substring(0, 4) + "-" + xdrdate.substring(4, 6) + "-" + xdrdate.substring(6);
        }
        return xdrdate;
    }
}
