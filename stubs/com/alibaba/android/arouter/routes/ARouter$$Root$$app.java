// Stand-in for the route index that the ARouter annotation processor (arouter-compiler) would
// write for the app module: no annotation processor runs in this build, so the groups of the
// module's provider routes are listed here by hand. The served arouter-api 1.5.2 loads it through
// its route-map cache (see RouteMapCache).
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("appModule", ARouter$$Group$$appModule.class);
        routes.put("simulateModule", ARouter$$Group$$simulateModule.class);
    }
}
