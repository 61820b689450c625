/*
 * Finds a contract in the contract store by instrument id, ignoring case, and answers the chart's
 * name and digit queries from it. Each query scans the stored list again, and an id with no match
 * falls back to the id itself for the name and to two for the digits.
 */
package com.soltetec.newstar.module.contact;

import com.futures.Contract.data.ContractStore;
import com.futures.Contract.model.ContractInfo;
import com.nortevio.chart.config.ContractProvider;

/**
 * Gives the charts the name and price digits of a contract from the contract store.
 */
public class ChartContractProvider implements ContractProvider {

    /**
     * The digit count returned when the store holds no contract with the given id.
     */
    private static final int DEFAULT_DIGITS = 2;

    /**
     * Returns the first match. A null id returns null without reading the store, so both queries
     * fall back to their defaults.
     */
    private ContractInfo find(String contractId) {
        if (contractId == null) {
            return null;
        }
        for (ContractInfo contract : ContractStore.getInstance().queryContracts()) {
            if (contractId.equalsIgnoreCase(contract.getInstrumentID())) {
                return contract;
            }
        }
        return null;
    }

    @Override
    public String getContractName(String contractId) {
        ContractInfo contract = find(contractId);
        // A contract that is found but has no name also falls back to the id, so the result is
        // null only when the id was null.
        if (contract == null || contract.getInstrumentName() == null) {
            return contractId;
        }
        return contract.getInstrumentName();
    }

    @Override
    public int getDecimalDigits(String contractId) {
        ContractInfo contract = find(contractId);
        return contract == null ? DEFAULT_DIGITS : contract.getDecimalDigits();
    }
}
