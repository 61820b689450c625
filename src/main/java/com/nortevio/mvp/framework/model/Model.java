package com.nortevio.mvp.framework.model;

/**
 * Marker for the data side of a screen. Every model type of the framework is a Model, so a
 * presenter typed on Model takes any of them.
 */
public interface Model {
}
