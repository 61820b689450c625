/*
 * Three quote sort orders, each holding a short string code.
 */
package com.soltetec.newstar.module.quote;

public enum  QuoteSortMode {

    Normal("default"),
    HighDown("h2l"),
    DownHigh("l2h");

    private String sortValue;

    QuoteSortMode(String sortValue){
        this.sortValue = sortValue;
    }
}
