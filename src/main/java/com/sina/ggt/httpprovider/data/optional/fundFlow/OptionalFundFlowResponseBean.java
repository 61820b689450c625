/*
 * Fund flow for one stock, identified by code, name and market. The main inflow, outflow and net
 * figures and the rate are all doubles.
 */
package com.sina.ggt.httpprovider.data.optional.fundFlow;

/**
 * 自选股资金流向
 */
public class OptionalFundFlowResponseBean {
    public String securityCode;
    public String securityName;
    public String market;
    public double mainIn;
    public double mainOut;
    public double netMainIn;
    public double netMaxOrd;
    public double rate;
}
