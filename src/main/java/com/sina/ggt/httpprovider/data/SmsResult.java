/*
 * Code, message and token from the SMS request, with no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 短信验证码结果，token 用于后续校验
 */
public class SmsResult {
    public int code;
    public String msg;
    public String token;
}
