package com.futures.Contract.data;

import com.futures.Contract.model.ContractInfo;

import java.util.List;

/**
 * Result of loading or syncing the contracts.
 */
public interface ContractCallback {
    void onSuccess(List<ContractInfo> contracts);

    void onFailure(Throwable error);
}
