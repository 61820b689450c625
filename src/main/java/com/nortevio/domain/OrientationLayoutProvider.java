package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

/**
 * Supplies the server address table (ServerKey to base URL) of the test or the product
 * environment.
 */
public abstract class OrientationLayoutProvider {
    public abstract Map<ServerKey, String> getDomain(Context context, boolean isTest);
}
