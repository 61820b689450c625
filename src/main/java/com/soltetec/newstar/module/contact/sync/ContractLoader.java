package com.soltetec.newstar.module.contact.sync;

import android.content.Context;
import com.futures.Contract.data.ContractRepository;
import com.futures.Contract.data.ContractStore;
import com.futures.Contract.model.ContractDetail;
import java.io.IOException;
import java.util.List;

/**
 * Puts the contract details of the repository into the contract store; with force, even when the
 * store already holds contracts.
 */
public final class ContractLoader {

    private ContractLoader() {
    }

    public static void load(Context context, boolean force) {
        ContractStore store = ContractStore.getInstance();
        if (!force && !store.queryContractDetails().isEmpty()) {
            return;
        }
        List<ContractDetail> details = ContractRepository.getContractDetails(context);
        if (details == null || details.isEmpty()) {
            return;
        }
        try {
            store.saveContracts(details);
        } catch (IOException e) {
            // the store keeps what it had
        }
    }
}
