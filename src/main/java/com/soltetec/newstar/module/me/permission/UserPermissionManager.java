/*
 * Caches the logged-in user's product permissions in memory and as Gson JSON in shared
 * preferences, and answers per-type and any-type authorization questions from that cache.
 * refreshPermissions replaces the list from the server on success and clearPermissions empties it.
 * Both go through setPermissions, which posts a PermissionEvent after each change. Every query
 * first requires UserHelper to report a login, so cached records never count while logged out.
 */
package com.soltetec.newstar.module.me.permission;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.provider.bean.PermissionEvent;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户权限管理
 *
 */
public class UserPermissionManager {

    private static UserPermissionManager instance;

    /**
     * Null until first read; getPermissions then fills it from preferences or with an empty list.
     */
    private List<UserPermissionBean> permissions;

    public static UserPermissionManager getInstance() {
        if (instance == null) {
            synchronized (UserPermissionManager.class) {
                if (instance == null) {
                    instance = new UserPermissionManager();
                }
            }
        }
        return instance;
    }

    public void refreshPermissions() {
        // No request is made without a login, since the token is a request parameter.
        if (!UserHelper.getInstance().isLogin()) {
            return;
        }
        HttpApiFactory.getNewStockApi().fetchUserPermission(UserHelper.getInstance().getToken(), "0,1,2,3")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<UserPermissionBean>>>() {
                    @Override
                    public void onNext(Result<List<UserPermissionBean >> result) {
                        savePermissions(result);
                    }

                    private void savePermissions(Result<List<UserPermissionBean>> result) {
                        // A failed response leaves the cached list and the event bus untouched.
                        if (result.isNewSuccess()) {
                            // If data is null the cache becomes null and nothing is persisted, so
                            // the next read reloads the previously stored JSON; the event is still
                            // posted.
                            UserPermissionManager.getInstance().setPermissions(result.data);
                        }
                    }
                });
    }

    /**
     * 是否有某一类的权限，以第一条匹配的权限记录为准
     */
    public boolean hasPermission(StockType stockType) {
        if (!UserHelper.getInstance().isLogin()) {
            //未登录
            return false;
        }
        // Example: a record with func " X " that is expired, followed by a record with "X" that is
        // authorized, gives false for type X, because the trimmed first record matches and
        // decides.
        for (UserPermissionBean permissionBean : getPermissions()) {
            // A null func becomes "" so trim cannot fail; such a record matches only a type whose
            // code is empty.
            String code = permissionBean.func == null ? "" : permissionBean.func;
            if (stockType.getCode().equals(code.trim())) {
                //已授权或试用
                return AuthStatus.ANTHORIZED.getCode() == permissionBean.permission ||
                        AuthStatus.TRIAL_AUTHORIZATION.getCode() == permissionBean.permission;
            }
        }
        return false;
    }

    /**
     * 某一类的权限是否已过期，以第一条匹配的权限记录为准
     */
    public boolean isExpired(StockType stockType) {
        if (!UserHelper.getInstance().isLogin()) {
            //未登录
            return false;
        }
        for (UserPermissionBean permissionBean : getPermissions()) {
            String code = permissionBean.func == null ? "" : permissionBean.func;
            if (stockType.getCode().equals(code.trim())) {
                //过期
                return AuthStatus.EXPIRE.getCode() == permissionBean.permission;
            }
        }
        return false;
    }

    /**
     * 是否有任意一个权限
     */
    public boolean hasAuthorizedPermission() {
        if (!UserHelper.getInstance().isLogin()) {
            //未登录
            return false;
        }
        for (UserPermissionBean permissionBean : getPermissions()) {
            // Unlike hasPermission, this ignores each record's func.
            if (AuthStatus.ANTHORIZED.getCode() == permissionBean.permission || AuthStatus.TRIAL_AUTHORIZATION.getCode() == permissionBean.permission) {
                //有已授权或者是试用权限
                return true;
            }
        }
        return false;
    }

    public void clearPermissions() {
        // Persists an empty JSON array rather than removing the key, so getPermissions later reads
        // an empty list.
        permissions = new ArrayList<>();
        setPermissions(permissions);
    }

    private List<UserPermissionBean> getPermissions() {
        if (permissions == null) {
            String json = SpUtils.getString("UserPermissionManager", "key_user_permission");
            if (!TextUtils.isEmpty(json)) {
                permissions =  new Gson().fromJson(json,new TypeToken<List<UserPermissionBean>>(){}.getType());
            }
        }
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        return permissions;
    }

    public void setPermissions(List<UserPermissionBean> permissions) {
        this.permissions = permissions;
        if (permissions != null) {
            SpUtils.putString("UserPermissionManager", "key_user_permission", new Gson().toJson(permissions));
        }
        // Posted even when permissions is null, so subscribers re-query after every set.
        EventBus.getDefault().post(new PermissionEvent());
    }
}
