/*
 * Returns the current user's permission list as an Observable, sending the stored login token and
 * a fixed status filter.
 */
package com.soltetec.newstar.module.me.permission

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.user.UserPermissionBean
import rx.Observable

open class UserPermissionService : BaseModel() {
    fun getUserPermissions(): Observable<Result<List<UserPermissionBean>>> {
        // The literal 0,1,2,3 holds the same values as the AuthStatus codes.
        return HttpApiFactory.getNewStockApi().fetchUserPermission(UserHelper.getInstance().token, "0,1,2,3")
    }
}
