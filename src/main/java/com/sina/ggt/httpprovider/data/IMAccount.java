/*
 * IMAccount holds account and password strings with an enabled flag, and has no logic.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 即时通讯账号
 */
public class IMAccount {
    public String account;
    public String password;
    public boolean enabled;
}
