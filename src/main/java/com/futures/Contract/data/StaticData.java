package com.futures.Contract.data;

/**
 * 合约静态数据（订阅用）: the model's static data under the name the subscribing code uses.
 */
public class StaticData extends com.futures.Contract.model.StaticData {
}
