package com.nortevio.ngt.quotation.data;

/**
 * Share data that goes with a quotation: its code and the float and total share counts.
 */
public class QuotationInfo {
    public String market;
    public String code;
    public String name;
    /** Shares in free float. */
    public double flowMoney;
    /** Total shares outstanding. */
    public double totalMoney;

    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }
}
