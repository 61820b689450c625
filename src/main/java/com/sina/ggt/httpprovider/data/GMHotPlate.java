/*
 * GMHotPlate holds a name, an exchange and profit figures plus a nested MaxUp. Both levels are
 * public fields without logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 港美股热门板块，maxUp 为领涨股
 */
public class GMHotPlate {
    public String name;
    public String exchange;
    public double profit;
    public double formatProfit;
    public MaxUp maxUp;

    public static class MaxUp {
        public String maxUpInstruName;
        public double maxUpLastPrice;
        public double maxUp;
        public double formatProfit;
    }
}
