/*
 * Fetches the app router service through ARouter on every call and delegates logout to it; no
 * instance is kept between calls.
 */
package com.soltetec.newstar.base.provider.framework;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soltetec.newstar.base.routerService.AppRouterService;

public class AppSession {

    public static AppRouterService getAppService() {
        return (AppRouterService) ARouter.getInstance()
                .build("/appModule/service/appService")
                .navigation();
    }

    public static void logout() {
        AppSession.getAppService().logout();
    }
}
