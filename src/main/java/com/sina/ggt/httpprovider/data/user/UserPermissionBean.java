package com.sina.ggt.httpprovider.data.user;

/**
 * 用户功能权限，permission 取 AuthStatus 的 code
 */
public class UserPermissionBean {
    public String func;
    public int permission;
    public long expireTime;
}
