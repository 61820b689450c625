package com.futures.Contract.data;

import android.content.Context;

import java.io.IOException;

/**
 * Opens the contract storage at app start.
 */
public class RealmInitializer {

    private RealmInitializer() {
    }

    public static void init(Context context) throws IOException {
        ContractStore.getInstance().open(context);
    }
}
