package com.sina.ggt.httpprovider;

import com.sina.ggt.httpprovider.data.PermissionAuthorizeRequestBean;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Built by HttpApiFactory.getPermissionApi against the PERMISSION server.
 */
public interface PermissionApi {
    /**
     * 按月开通功能权限，返回用户最新的权限
     */
    @POST("api/1/permission/authorize/month")
    Observable<Result<List<UserPermissionBean>>> authorizeByMonth(@Body PermissionAuthorizeRequestBean request);
}
