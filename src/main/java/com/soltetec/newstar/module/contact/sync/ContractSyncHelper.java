package com.soltetec.newstar.module.contact.sync;

import com.futures.Contract.data.ContractCallback;
import com.futures.Contract.data.ContractStore;
import com.futures.Contract.model.ContractInfo;
import java.util.List;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Reads the stored contracts on an io thread and hands them to the callback (which may be null).
 */
public final class ContractSyncHelper {

    private ContractSyncHelper() {
    }

    public static void sync(ContractCallback callback) {
        Observable.fromCallable(() -> ContractStore.getInstance().queryContracts())
                .subscribeOn(Schedulers.io())
                .subscribe(contracts -> {
                    if (callback != null) {
                        callback.onSuccess(contracts);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                });
    }
}
