package com.futures.Contract.model;

/**
 * A stored contract with its place in the list.
 */
public class ContractDetail extends ContractInfo {
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
