package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

/**
 * Supplies the page address table (DomainKey to address template) of the test or the product
 * environment.
 */
public abstract class MultiaspectHotStocksPresenter {
    public abstract Map<DomainKey, String> getDomain(Context context, boolean isTest);
}
