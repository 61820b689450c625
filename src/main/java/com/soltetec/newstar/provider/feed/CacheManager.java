package com.soltetec.newstar.provider.feed;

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
