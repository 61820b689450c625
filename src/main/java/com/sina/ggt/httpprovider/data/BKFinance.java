/*
 * BKFinance holds a name and a code string plus five double flow figures, with no methods.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 板块资金流向
 */
public class BKFinance {
    public String securityName;
    public String securityCode;
    public double mainIn;
    public double mainOut;
    public double netMainIn;
    public double netMaxOrd;
    public double plateRate;
}
