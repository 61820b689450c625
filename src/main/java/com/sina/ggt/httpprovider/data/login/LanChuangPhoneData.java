package com.sina.ggt.httpprovider.data.login;

/**
 * 一键登录 SDK 返回的取号结果
 */
public class LanChuangPhoneData {
    public String token;
    public String operator;
}
