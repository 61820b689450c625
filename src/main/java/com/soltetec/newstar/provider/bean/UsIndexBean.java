/*
 * Mutable holder for one USIndex, null until the field is assigned.
 */
package com.soltetec.newstar.provider.bean;

import com.nortevio.ngt.quotation.data.USIndex;

/**
 * 类名称 UsIndexBean
 * 功能   美国指数实体
 */

public class UsIndexBean {

    public USIndex usIndex;

    public UsIndexBean() {

    }

}
