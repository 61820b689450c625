package com.nortevio.mvp.framework.model;

/**
 * Base class of repositories: a model that fetches its data from the network or a cache.
 */
public class BaseRepository extends BaseModel {
    public BaseRepository() {
    }
}
