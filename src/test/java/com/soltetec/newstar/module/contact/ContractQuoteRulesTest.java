/*
 * Checks how ContractDataUtil turns ContractData into quote-socket keys. It expects one QuoteKey
 * per contract, in list order. It also expects one ContractVO per distinct market, with an empty
 * instrument, in first-seen order, and an empty list for null input.
 */
package com.soltetec.newstar.module.contact;

import com.futures.Contract.data.ContractData;
import com.nortevio.quotation.ContractVO;
import com.nortevio.quotation.QuoteKey;
import com.soltetec.newstar.module.contact.util.ContractDataUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The keys the contract quote socket subscribes with. */
public class ContractQuoteRulesTest {

    private static ContractData contract(String market, String instrument) {
        ContractData data = new ContractData();
        data.setMarketId(market);
        data.setInstrumentID(instrument);
        return data;
    }

    @Test
    public void contractKeysAreOnePerContractAndMarketKeysOnePerMarketInOrder() {
        List<ContractData> contracts = Arrays.asList(
                contract("SGE", "Au(T+D)"), contract("SHFE", "au2406"), contract("SGE", "Ag(T+D)"));

        // Market and instrument pass straight into a QuoteKey for each input, so SGE appears twice
        // here.
        assertEquals(Arrays.asList(new QuoteKey("SGE", "Au(T+D)"), new QuoteKey("SHFE", "au2406"),
                new QuoteKey("SGE", "Ag(T+D)")), ContractDataUtil.convertToContractVO(contracts));
        // SGE occurs twice in the input but only once here, at its first position, ahead of SHFE.
        assertEquals(Arrays.asList(new ContractVO("SGE", ""), new ContractVO("SHFE", "")),
                ContractDataUtil.convertToAllContractVO(contracts));
        assertEquals(Collections.emptyList(), ContractDataUtil.convertToAllContractVO(null));
    }
}
