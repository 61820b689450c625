/*
 * Supplies the server base-address table for OrientationLayoutProvider, choosing test or
 * production by isTest through ServerConfig. The Context is not used.
 */
package com.sina.ggt.domain.config;

import android.content.Context;

import com.nortevio.domain.OrientationLayoutProvider;
import com.nortevio.domain.ServerKey;

import java.util.Map;

public class ServerFactory extends OrientationLayoutProvider {
    @Override
    public Map<ServerKey, String> getDomain(Context context, boolean isTest) {
        return ServerConfig.getDomain(isTest);
    }
}
