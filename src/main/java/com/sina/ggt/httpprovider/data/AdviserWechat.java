/*
 * AdviserWechat is a plain holder of three public string fields, with no behaviour of its own.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 投顾微信
 */
public class AdviserWechat {
    public String name;
    public String wechat;
    public String qrCode;
}
