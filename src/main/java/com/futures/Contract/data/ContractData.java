package com.futures.Contract.data;

/**
 * A contract to subscribe quotes for: the model's contract under the name the subscribing code uses.
 */
public class ContractData extends com.futures.Contract.model.Contract {
}
