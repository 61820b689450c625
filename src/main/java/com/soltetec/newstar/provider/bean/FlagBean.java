package com.soltetec.newstar.provider.bean;

/**
 * 类名称 FlagBean
 * 功能   标志位bean
 */

public class FlagBean {
    public boolean flag;

    /**
     * The flag stays public and can be changed after construction.
     */
    public FlagBean(boolean flag) {
        this.flag = flag;
    }
}
