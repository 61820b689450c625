/*
 * A single-field holder that appears in the home reply's Data as its permission.
 */
package com.sina.ggt.httpprovider.data.godeye;

/**
 * 天眼功能权限，permission 为权限码
 */
public class Permission {
    public String permission;
}
