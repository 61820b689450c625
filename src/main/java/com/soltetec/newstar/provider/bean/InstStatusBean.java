/*
 * Wraps one Inststatus.TypeInstStatus value, stored as given at construction.
 */
package com.soltetec.newstar.provider.bean;

import quote.Inststatus;

public class InstStatusBean {
    public Inststatus.TypeInstStatus instStatus;
    public InstStatusBean(Inststatus.TypeInstStatus instStatus){
        this.instStatus = instStatus;
    }
}
