package com.nortevio.chart.config;

/**
 * Gives the charts what they need to know about a contract they draw.
 */
public interface ContractProvider {
    /** Display name of the contract, or null when it is unknown. */
    String getContractName(String contractId);

    /** Number of decimals its prices are shown with. */
    int getDecimalDigits(String contractId);
}
