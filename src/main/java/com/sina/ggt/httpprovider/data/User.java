/*
 * Holds the user's profile and account data as parsed from JSON, with Gson @Expose marks deciding
 * which fields are written back when Gson is set to honour them. Under that setting, fields marked
 * serialize = false are still read but left out of output, and fields with no @Expose, such as
 * accountInfo, attachment and tradeAccount, are skipped both ways. isLogin treats a non-empty
 * token as logged in, and toJson builds a small org.json object.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sina.ggt.httpprovider.data.enums.Sex;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录实体
 */
public class User {

    public AccountInfo accountInfo;

    @Expose(serialize = false)
    public String brokerCode;

    @Expose(serialize = false)
    public int channelId;

    @Expose
    public String createdAt;

    @Expose(serialize = false)
    public String token;

    @Expose(serialize = false)
    public String email;

    public Attachment attachment;

    public List<TradeAccount> tradeAccount;

    @Expose(serialize = false)
    public String grade;

    @Expose(serialize = false)
    public String group;

    @Expose(serialize = false)
    public String unionid;

    @Expose
    public String openId;

    @Expose
    public String roomToken;

    @Expose(serialize = false)
    public long id;

    @Expose
    public int followChange;

    @Expose
    public String md5Phone;

    @Expose(serialize = false)
    public String source;

    @Expose(serialize = false)
    public String platform;

    @Expose
    @SerializedName(value = "nickname", alternate = {"nickName"})
    public String nickname;

    @Expose(serialize = false)
    public String headImage;

    @Expose
    public Sex gender;

    @Expose(serialize = false)
    public String username;

    @Expose
    public String status;

    @Expose(serialize = false)
    public int userType;

    @Expose
    public String updatedAt;

    /**
     * Initialised to "" so it is non-null unless the input explicitly sets null.
     */
    @Expose(serialize = false)
    public String fanCard = "";

    @Expose
    public boolean hasRecognise;

    @Expose
    public String activityId;

    @Expose
    public String uid;

    @Expose
    public long serviceId;

    @Expose(serialize = false)
    public String wechatId;

    @Expose
    public String weiboId;

    @Expose
    public boolean hasRiskAssessment;

    @Expose
    private String phone;

    public String getPhone() {
        return md5Phone;
    }

    public String getMd5Phone() {
        return md5Phone;
    }


    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // JSONObject.put removes the key when the value is null, so a missing nickname or
        // headImage leaves that key out; headImage is emitted under the name avatar.
        try {
            object.put("nickname", this.nickname);
            object.put("avatar", this.headImage);
        } catch (Throwable ignore) {
        }
        return object;
    }

    public boolean isLogin() {
        // True for any non-empty token; null and "" both mean logged out.
        return !TextUtils.isEmpty(token);
    }

    class AccountInfo {
        public String status;
        public String cusUid;
        public String account;
    }

    public class Attachment {
        public String businessType;
        public String investWechat;
    }

    public class TradeAccount {
        public String account;
        public String openMarket;
        public String cardNo;
        public int accountType;
    }
}
