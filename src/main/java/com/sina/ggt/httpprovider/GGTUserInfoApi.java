/*
 * Declares the Retrofit endpoints behind account sign-in by one-tap, SMS code, WeChat or token,
 * along with phone and WeChat linking, nickname and avatar changes, logout, the trade login token
 * lookup and WeChat unbinding. Each method returns an RxJava Observable that performs the request
 * when subscribed. Most calls post form-encoded fields, a few use query strings, and the avatar
 * upload is multipart. GGTLoginResult is the reply type for all but logout and gettraderToken.
 * Paths carry no leading slash, so they resolve beneath the path of whatever base address the
 * service is built with.
 */
package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.FdTokenBean;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface GGTUserInfoApi {

    //-------------------- 验证码 --------------------
    @FormUrlEncoded
    @POST("user/android/noSecret/merge/phone")
    Observable<GGTLoginResult> passwordFreeBindPhone(@Field("serverId") long serverId,
            @Field("reqId") String reqId,
            @Field("appId") String appId,
            @Field("accessToken") String accessToken,
            @Field("telecom") String telecom,
            @Field("timestamp") String timestamp,
            @Field("randoms") String randoms,
            @Field("version") String version,
            @Field("sign") String sign,
            @Field("device") String device,
            @Field("reffer") String reffer,
            @Field("activityId") String activityId,
            @Field("token") String token,
            @Field("unionid") String unionid,
            @Field("brokerCode") String brokerCode);

    /**
     * 使用当前网络和运营商，一键登录
     *
     * @param serverId         服务器ID
     * @param reqId            请求唯一id
     * @param appId            AppId
     * @param accessToken      获取手机号参数AccessToken
     * @param telecom          运营商信息
     * @param timestamp        无痕登录时的时间戳
     * @param randoms          无痕登录时的随机数
     * @param version          sdk的版本号
     * @param sign             签名
     * @param device           手机ID
     */
    @FormUrlEncoded
    @POST("user/android/noSecret/login")
    Observable<GGTLoginResult> passwordFreeLogin(@Field("serverId") long serverId,
            @Field("reqId") String reqId,
            @Field("appId") String appId,
            @Field("accessToken") String accessToken,
            @Field("telecom") String telecom,
            @Field("timestamp") String timestamp,
            @Field("randoms") String randoms,
            @Field("version") String version,
            @Field("sign") String sign,
            @Field("device") String device,
            @Field("reffer") String reffer,
            @Field("activityId") String activityId);


    /**
     * 验证码登录
     *
     * @param mobile       手机号
     * @param code         用户输入的验证码
     * @param brokerUserId 券商编号
     */
    @FormUrlEncoded
    @POST("user/android/sms/login")
    Observable<GGTLoginResult> smsLogin(@Field("phone") String mobile, @Field("captcha") String code, @Field("smsToken") String smsToken,
                                 @Field("serverId") long brokerUserId, @Field("activityId") String activityId, @Field("reffer") String reffer, @Field("idfa") String idfa);

    //-------------------- 微信登录 start --------------------
    /**
     * 微信登录
     *
     * @param unionId      微信联合id
     * @param openid       微信身份id
     * @param brokerUserId 券商编号
     */
    @FormUrlEncoded
    @POST("user/android/wx/login")
    Observable<GGTLoginResult> wechatLogin(@Field("unionid") String unionId,
                                    @Field("openid") String openid,
                                    @Field("serverId") long brokerUserId,
                                    @Field("nickname") String nickname,
                                    @Field("sex") String sex,
                                    @Field("headimgurl") String headimgurl,
                                    @Field("reffer") String reffer,
                                    @Field("activityId") String activityId,
                                    @Field("accessToken") String accessToken);

    /**
     * 微信登陆后绑定手机
     *
     * @param token        登录token
     * @param unionid      微信身份id
     * @param phone        手机号
     * @param brokerUserId 券商编号
     * @param code         验证码
     */
    @Deprecated
    @FormUrlEncoded
    @POST("user/android/wx/bindPhone")
    Observable<GGTLoginResult> bindPhone(@Field("token") String token,
                                  @Field("unionid") String unionid,
                                  @Field("phone") String phone,
                                  @Field("captcha") String code,
                                  @Field("smsToken") String smsToken,
                                  @Field("brokerCode") String brokerCode,
                                  @Field("serverId") long brokerUserId,
                                  @Field("reffer") String reffer,
                                  @Field("activityId") String activityId,
                                  @Field("idfa") String idfa);

    /**
     * 教育行业微信与手机合并
     *
     * @param token        登录token
     * @param unionid      微信唯一标识
     * @param phone        手机号
     * @param brokerUserId 券商id
     * @param code         验证码
     */
    @FormUrlEncoded
    @POST("user/android/education/wx/mergePhone")
    Observable<GGTLoginResult> wechatMergePhone(
            @Field("token") String token, @Field("unionid") String unionid,
            @Field("phone") String phone, @Field("serverId") long brokerUserId,
            @Field("captcha") String code, @Field("smsToken") String smsToken);

    @Deprecated
    @FormUrlEncoded
    @POST("user/android/phone/bind/wechat")
    Observable<GGTLoginResult> phoneBindWeChat(@Field("token") String token, @Field("unionid") String unionid,
                                        @Field("openid") String openid, @Field("nickname") String nickname,
                                        @Field("headimgurl") String headimgurl, @Field("serverId") long brokerUserId,
                                        @Field("reffer") String reffer, @Field("activityId") String activityId);

    /**
     * Spells the keys unionId and headImgUrl with capitals, unlike phoneBindWeChat and
     * wechatLogin. Form keys are matched as exact strings, so these must stay as written. This
     * call sends no reffer or activityId.
     */
    @FormUrlEncoded
    @POST("user/android/phone/mergeWx")
    Observable<GGTLoginResult> phoneMergeWeChat(@Field("token") String token, @Field("serverId") long brokerUserId,
                                         @Field("unionId") String unionId, @Field("openid") String openid,
                                         @Field("nickname") String nickname, @Field("headImgUrl") String headImgUrl);
    //-------------------- 微信登录 end --------------------


    /**
     * 根据Token获取用户信息
     */
    @GET("user/android/token/login")
    Observable<GGTLoginResult> tokenLogin(@Query("token") String token, @Query("serverId") long brokerUserId,
                                   @Query("reffer") String reffer, @Query("activityId") String activityId);

    /**
     * 根据Token获取用户信息
     */
    @GET("user/android/token/login")
    Observable<GGTLoginResult> tokenGetInfo(@Query("token") String token, @Query("serverId") long brokerUserId);

    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("user/android/nickname/change")
    Observable<GGTLoginResult> changeNickName(@Field("token") String token, @Field("nickname") String nickname);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("user/android/token/login/out")
    Observable<Result> logout(@Field("token") String token, @Field("serverId") long brokerUserId);


    /**
     * 上传图片到服务器修改头像
     */
    @Multipart
    @POST("user/android/headImage/change")
    Observable<GGTLoginResult> uploadHeadImageToServer(@Part("token") RequestBody token,@Part("serverId") RequestBody serverId,
                                                @Part MultipartBody.Part file);
    /**
     * 获取交易登录的参数
     */
    @GET("android/user/trade/fd/login/token")
    Observable<Result<FdTokenBean>> gettraderToken(@Query("token") String token, @Query("flush") String flush);

    @FormUrlEncoded
    @POST("user/android/reliever/unionId") // wx
    Observable<GGTLoginResult> unBindWeChat(@FieldMap Map<String, String> options);

}
