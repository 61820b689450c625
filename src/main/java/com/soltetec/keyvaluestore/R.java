package com.soltetec.keyvaluestore;

public final class R {

    private R() {
    }
}
