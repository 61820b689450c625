package com.soltetec.newstar.provider.cache;

import com.soltetec.newstar.provider.feed.RepositoryManager;

/**
 * The shared repositories, the same ones RepositoryManager holds.
 */
public final class CacheManager {

    private CacheManager() {
    }

    public static RepositoryManager getInstance() {
        return RepositoryManager.getInstance();
    }
}
