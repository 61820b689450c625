// Stand-in for the route group that the ARouter annotation processor would write for the paths
// under /simulateModule: the simulated-trade router service that SimulateRouter looks up by path.
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.soltetec.newstar.module.arouter.SimulateRouterServiceImpl;

import java.util.Map;

public class ARouter$$Group$$simulateModule implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/simulateModule/service/simulateService", RouteMeta.build(RouteType.PROVIDER,
                SimulateRouterServiceImpl.class, "/simulateModule/service/simulateService", "simulateModule", null, -1, Integer.MIN_VALUE));
    }
}
