/*
 * Static lookups of two app-level services through ARouter paths; each call performs a fresh
 * navigation and casts the result to the service interface. The appService path is the same one
 * AppSession uses.
 */
package com.soltetec.newstar.base.session;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soltetec.newstar.base.routerService.AppFreeLoginRouterService;
import com.soltetec.newstar.base.routerService.AppRouterService;

public abstract class RouterServices {

    public static AppFreeLoginRouterService getFreeLoginService() {
        return (AppFreeLoginRouterService) ARouter.getInstance()
                .build("/appModule/service/appFreeLoginService")
                .navigation();
    }


    public static AppRouterService getAppRouterService() {
        return (AppRouterService) ARouter.getInstance()
                .build("/appModule/service/appService")
                .navigation();
    }
}
