// Stand-in for the route group that the ARouter annotation processor would write for the paths
// under /appModule: the app's two router services, looked up by path from the base and login
// code (RouterServices, AppSession, FreeLoginManager, EmotionTextInputCommentsFragment).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soltetec.newstar.module.arouter.AppFreeLoginRouterServiceImpl;
import com.soltetec.newstar.module.arouter.AppRouterServiceImpl;

import java.util.Map;

public class ARouter$$Group$$appModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/appModule/service/appService", RouteMeta.build(RouteType.PROVIDER,
                AppRouterServiceImpl.class, "/appModule/service/appService", "appModule", null, -1, Integer.MIN_VALUE));
        atlas.put("/appModule/service/appFreeLoginService", RouteMeta.build(RouteType.PROVIDER,
                AppFreeLoginRouterServiceImpl.class, "/appModule/service/appFreeLoginService", "appModule", null, -1, Integer.MIN_VALUE));
    }
}
