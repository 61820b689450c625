package com.futures.Contract.data;

import android.content.Context;

import java.io.IOException;

/**
 * Opens the contract storage at app start.
 */
public class RealmInitializer {

    private RealmInitializer() {
    }

    /**
     * Throws the unchecked io.realm.internal.IOException when the store can't be opened.
     */
    public static void init(Context context) {
        try {
            ContractStore.getInstance().open(context);
        } catch (IOException e) {
            throw new io.realm.internal.IOException(e.getMessage(), e);
        }
    }
}
