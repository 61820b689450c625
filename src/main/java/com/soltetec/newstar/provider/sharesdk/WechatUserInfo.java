/*
 * Plain holder for a WeChat profile and access token, filled field by field from the login result;
 * nickName carries an explicit Gson name.
 */
package com.soltetec.newstar.provider.sharesdk;

import com.google.gson.annotations.SerializedName;

public class WechatUserInfo {
    public String city;
    public String country;
    public String headImgUrl;
    @SerializedName("nickName")
    public String nickName;
    public String province;
    public String sex;
    public String token;
    public String openId;
    public String unionId;

}
