package com.nortevio.mvp.framework.model;

/**
 * Plain model class that repositories and services extend. It holds no state of its own.
 */
public class BaseModel implements IModel, MvpModel {
    public BaseModel() {
    }
}
