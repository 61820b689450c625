// Stand-in for the route-map registration that ARouter's build-time plugin (arouter-register) or
// its dex scan would do. The served arouter-api 1.5.2 finds its route classes by scanning the
// app's dex files, which do not exist under Robolectric; outside debug mode, on an unchanged app
// version, it instead reads the class names from its own cache (SharedPreferences
// "SP_AROUTER_CACHE": "ROUTER_MAP", "LAST_VERSION_NAME", "LAST_VERSION_CODE"). register() writes
// that cache with the library's own route classes and the app's hand-written ones, so
// ARouter.init loads them without scanning. Call it right before ARouter.init(application), and
// don't call ARouter.openDebug() (debug mode always rescans). The manifest must give
// android:versionName, which ARouter compares with the cached one.
package com.alibaba.android.arouter.routes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class RouteMapCache {

    private static final String[] ROUTE_CLASSES = {
            // arouter-api's own services (interceptor, autowired)
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            // the app module's router services
            ARouter$$Root$$app.class.getName(),
            ARouter$$Providers$$app.class.getName(),
    };

    private RouteMapCache() {
    }

    public static void register(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("ARouter route map: no package info for " + context.getPackageName(), e);
        }
        Set<String> classNames = new HashSet<>(Arrays.asList(ROUTE_CLASSES));
        SharedPreferences.Editor editor = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit();
        editor.putStringSet("ROUTER_MAP", classNames);
        editor.putString("LAST_VERSION_NAME", packageInfo.versionName);
        editor.putInt("LAST_VERSION_CODE", packageInfo.versionCode);
        editor.commit();
    }
}
