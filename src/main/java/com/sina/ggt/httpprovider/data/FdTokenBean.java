/*
 * FdTokenBean has two public strings, loginToken and broker, and no methods.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 交易登录凭证
 */
public class FdTokenBean {
    public String loginToken;
    public String broker;
}
