package com.soltetec.newstar.module.contact.util;

import com.futures.Contract.data.ContractData;
import com.futures.Contract.model.ContractInfo;
import com.nortevio.quotation.ContractVO;
import com.nortevio.quotation.QuoteKey;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns contracts into the keys the contract quote socket subscribes with: market id plus
 * instrument id.
 */
public final class ContractDataUtil {

    private ContractDataUtil() {
    }

    /** One key per contract. */
    public static List<ContractVO> convertToContractVO(List<ContractData> contracts) {
        List<ContractVO> result = new ArrayList<>();
        if (contracts == null) {
            return result;
        }
        for (ContractData contract : contracts) {
            result.add(new ContractVO(contract.getMarketId(), contract.getInstrumentID(), contract.getDesc()));
        }
        return result;
    }

    /**
     * Keys for the statistics of the contracts' whole markets: one key per market, with an empty
     * instrument.
     */
    public static List<ContractVO> convertToAllContractVO(List<ContractData> contracts) {
        Set<String> markets = new LinkedHashSet<>();
        if (contracts != null) {
            for (ContractData contract : contracts) {
                markets.add(contract.getMarketId());
            }
        }
        List<ContractVO> result = new ArrayList<>();
        for (String market : markets) {
            result.add(new ContractVO(market, ""));
        }
        return result;
    }

    public static List<QuoteKey> getQuoteKeys(List<ContractInfo> contracts) {
        List<QuoteKey> result = new ArrayList<>();
        if (contracts == null) {
            return result;
        }
        for (ContractInfo contract : contracts) {
            result.add(new QuoteKey(contract.getMarketId(), contract.getInstrumentID()));
        }
        return result;
    }

    /** One key per market of the contracts, for the market statistics. */
    public static List<QuoteKey> getStatisticKeys(List<ContractInfo> contracts) {
        Set<String> markets = new LinkedHashSet<>();
        if (contracts != null) {
            for (ContractInfo contract : contracts) {
                markets.add(contract.getMarketId());
            }
        }
        List<QuoteKey> result = new ArrayList<>();
        for (String market : markets) {
            result.add(new QuoteKey(market, ""));
        }
        return result;
    }
}
