/*
 * Builds the network requests for the login flows as rx Observables from HttpApiFactory: sending
 * an SMS code, SMS login, WeChat login, and merging a WeChat account with a phone. Device data
 * from DeviceUtils is filled in where the request needs it. Each method only returns the
 * Observable; subscribing and threading are left to the caller.
 */
package com.soltetec.newstar.module.me.login;

import com.nortevio.mvp.framework.model.BaseModel;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.PhoneUtils;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.SmsResult;

import rx.Observable;

public class LoginService extends BaseModel {
    public Observable<SmsResult> requestVerifyCode(String phone) {
        // Only this request passes the phone through PhoneUtils.encode and sends the device token.
        // The login calls send the phone as given, along with the device id.
        return HttpApiFactory.getUserSmsApi()
                .getVerifyCode(PhoneUtils.encode(phone),
                        DeviceUtils.getDeviceToken(),
                        DeviceUtils.getVersionName(),
                        DeviceUtils.getChannelName());
    }

    public Observable<GGTLoginResult> loginWithSms(String phone, String code, String sid, String inviterId) {
        return HttpApiFactory.getGGTUserInfoApi().smsLogin(phone, code, sid, DeviceUtils.getDeviceId(),
                DeviceUtils.getVersionName(),
                DeviceUtils.getChannelName(), inviterId);
    }

    public Observable<GGTLoginResult> loginWithWechat(String wxAuthToken, String openId, long expiresIn, String rescode,
                                                 String nickname, String headimgurl, String sex, String city, String province) {
        // The WeChat profile fields pass straight through, and no device data is added to this
        // request.
        return HttpApiFactory.getGGTUserInfoApi().wechatLogin(wxAuthToken, openId, expiresIn, rescode,
                nickname, headimgurl, sex, city, province);
    }

    public Observable<GGTLoginResult> mergeWechatPhone(String wxAuthToken, String sid, String phone, String code, String inviterId) {
        return HttpApiFactory.getGGTUserInfoApi().wechatMergePhone(wxAuthToken, sid, phone, DeviceUtils.getDeviceId(),
                code, inviterId);
    }

}
