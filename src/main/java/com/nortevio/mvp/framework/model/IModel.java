package com.nortevio.mvp.framework.model;

/**
 * Model interface that contracts extend for their data sources.
 */
public interface IModel extends Model {
}
