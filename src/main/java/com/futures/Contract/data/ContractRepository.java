/*
 * Reads the stored contract details through the ContractStore singleton and, when that list comes
 * back empty, builds two default contracts and saves them. initDefaults needs the store to be open
 * first: otherwise the query gives an empty list and the save throws an IOException, which is only
 * printed.
 */
package com.futures.Contract.data;

import android.content.Context;

import com.futures.Contract.model.ContractDetail;
import com.futures.Contract.model.StaticData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stored contract details, and the default ones: the deferred gold and silver contracts of the
 * Shanghai Gold Exchange.
 */
public class ContractRepository {

    private ContractRepository() {
    }

    /**
     * The context parameter is not used. The list comes straight from the store, which gives an
     * empty list when nothing is stored or the file can't be read.
     */
    public static List<ContractDetail> getContractDetails(Context context) {
        return ContractStore.getInstance().queryContractDetails();
    }

    /**
     * Stores the default contracts when none are stored yet.
     */
    public static void initDefaults(Context context) {
        if (!getContractDetails(context).isEmpty()) {
            return;
        }
        List<ContractDetail> defaults = new ArrayList<>();
        // Gold gets two price digits and sort 0, and silver gets zero digits and sort 1, so
        // ordering by sort puts gold first.
        defaults.add(create("Au(T+D)", "黄金延期", 2, 0));
        defaults.add(create("Ag(T+D)", "白银延期", 0, 1));
        try {
            ContractStore.getInstance().saveContracts(defaults);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a detail whose static data repeats the instrument id and carries the price digits;
     * desc fills both the name and the description.
     */
    private static ContractDetail create(String instrumentID, String desc, int digits, int sort) {
        StaticData staticData = new StaticData();
        staticData.setExchangeID("SSGE");
        staticData.setExchangeName("上海黄金交易所");
        staticData.setInstrumentID(instrumentID);
        staticData.setPriceDecimalBitNum(digits);
        ContractDetail detail = new ContractDetail();
        detail.setInstrumentID(instrumentID);
        detail.setInstrumentName(desc);
        detail.setDesc(desc);
        detail.setMarketId("SSGE");
        detail.setStaticData(staticData);
        detail.setSort(sort);
        return detail;
    }
}
