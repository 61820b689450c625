package com.futures.Contract.model;

/**
 * A contract as the app keeps it, e.g. in the optional list.
 */
public class ContractInfo extends Contract {
}
