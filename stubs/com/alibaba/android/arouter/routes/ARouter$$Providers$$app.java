// Stand-in for the provider index that the ARouter annotation processor would write for the app
// module, so that ARouter.getInstance().navigation(SomeService.class) finds the same
// implementations as the lookups by path.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.soltetec.newstar.module.arouter.AppFreeLoginRouterServiceImpl;
import com.soltetec.newstar.module.arouter.AppRouterServiceImpl;
import com.soltetec.newstar.module.arouter.SimulateRouterServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.soltetec.newstar.base.routerService.AppRouterService", RouteMeta.build(RouteType.PROVIDER,
                AppRouterServiceImpl.class, "/appModule/service/appService", "appModule", null, -1, Integer.MIN_VALUE));
        providers.put("com.soltetec.newstar.base.routerService.AppFreeLoginRouterService", RouteMeta.build(RouteType.PROVIDER,
                AppFreeLoginRouterServiceImpl.class, "/appModule/service/appFreeLoginService", "appModule", null, -1, Integer.MIN_VALUE));
        providers.put("com.example.simulatetrade.arouter.SimulateRouterService", RouteMeta.build(RouteType.PROVIDER,
                SimulateRouterServiceImpl.class, "/simulateModule/service/simulateService", "simulateModule", null, -1, Integer.MIN_VALUE));
    }
}
