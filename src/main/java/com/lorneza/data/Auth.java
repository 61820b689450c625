/*
 * Plain holder of one authorization result code. The no-argument constructor leaves code at 0,
 * which isAuthSuccess reports as success.
 */
package com.lorneza.data;

/**
 * 行情连接鉴权结果，code 0 表示成功
 */
public class Auth {
    public int code;

    public Auth() {
    }

    public Auth(int code) {
        this.code = code;
    }

    public boolean isAuthSuccess() {
        return code == 0;
    }
}
