/*
 * Pairs a name with an Mmp; both final references are fixed at construction.
 */
package com.soltetec.newstar.provider.bean;

import com.lorneza.data.Mmp;

/**
 * 类名称 NamedMmpBean
 * 功能   带名称买卖盘
 */

public class NamedMmpBean {

    public final String name;
    public final Mmp mmp;

    public NamedMmpBean(String name, Mmp mmp) {
        this.name = name;
        this.mmp = mmp;
    }
}
