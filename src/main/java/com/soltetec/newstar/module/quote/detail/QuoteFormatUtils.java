/*
 * Formats trading volumes into short strings and picks the rise/fall color for US and Hong Kong
 * index quotes, handing number formatting and color choice to PriceFormatter with the application
 * context.
 */
package com.soltetec.newstar.module.quote.detail;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.lorneza.PriceFormatter;
import com.soltetec.newstar.module.NBApplication;

/**
 * Quote format utils
 */

public class QuoteFormatUtils {

    /**
     * Values under 10,000 print as they are, values under 100,000,000 in units of 万 (10^4), and
     * anything larger in 亿 (10^8). Within the first two bands, larger values get fewer decimals.
     * Example: 2,345,678 is at least 1,000,000, so 234.5678 is printed with one decimal plus 万.
     * Negative volumes all fall in the first band.
     */
    public static String formatVolume(Double vol) {
        String resultStr = "0";
        if (vol.doubleValue() == 0) {
            resultStr = "0";
        } else {
            if (vol.doubleValue() < 10000) {
                if ((int) (vol.doubleValue() / (1000d)) != 0) {
                    resultStr = PriceFormatter.format(vol.doubleValue(),true, 0);
                } else if ((int) (vol.doubleValue() / (100d)) != 0) {
                    resultStr = PriceFormatter.format(vol.doubleValue(),true, 1);
                } else {
                    resultStr = PriceFormatter.format(vol.doubleValue(),true, 2);
                }
            } else if (vol.doubleValue() < 100000000) {
                if ((int) (vol.doubleValue() / (10000000d)) != 0) {
                    resultStr = PriceFormatter.format(vol.doubleValue() / (10000d),true, 0) + "万";
                } else if ((int) (vol.doubleValue() / (1000000d)) != 0) {
                    resultStr = PriceFormatter.format(vol.doubleValue() / (10000d),true, 1) + "万";
                } else {
                    resultStr = PriceFormatter.format(vol.doubleValue() / (10000d),true, 2) + "万";
                }
            } else {
                resultStr = PriceFormatter.format(vol.doubleValue() / (100000000d),true, 2) + "亿";
            }
        }
        return resultStr;
    }

    /**
     * A null index gets the zero-change color; otherwise the color follows open minus the previous
     * close.
     */
    public static int getUsOpenChangeColor(USIndex index) {
        return index != null ? PriceFormatter.getChangeColor(NBApplication.getInstance(),((float) (index.open - index.preClose)))
                : PriceFormatter.getChangeColor(NBApplication.getInstance(),0f);
    }

    /**
     * A price of zero or below is treated as no change, so the zero-change color is used instead
     * of comparing against preClose.
     */
    public static int getUsChangeColor(USIndex index) {
        return index.price > 0 ? PriceFormatter.getChangeColor(NBApplication.getInstance(),((float) (index.price - index.preClose)))
                : PriceFormatter.getChangeColor(NBApplication.getInstance(),0f);
    }

    /**
     * Same rule as the US version: a non-positive price gives the zero-change color, otherwise the
     * color follows price minus preClose.
     */
    public static int getHkChangeColor(HKIndex index) {
        return index.price > 0 ? PriceFormatter.getChangeColor(NBApplication.getInstance(),((float) (index.price - index.preClose)))
                : PriceFormatter.getChangeColor(NBApplication.getInstance(),0f);
    }

}
