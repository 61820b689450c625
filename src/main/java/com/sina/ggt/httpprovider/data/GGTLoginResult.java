package com.sina.ggt.httpprovider.data;

/**
 * 登录/取用户信息的返回，data 为用户信息
 */
public class GGTLoginResult extends Result<User> {
}
