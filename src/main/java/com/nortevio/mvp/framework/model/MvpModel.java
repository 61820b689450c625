package com.nortevio.mvp.framework.model;

/**
 * Model interface for the contract-style screens.
 */
public interface MvpModel extends Model {
}
