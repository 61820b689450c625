/*
 * Reports whether the activity's screen has a cutout by running several device-specific probes in
 * turn. The probes are a reflective system property read, two classes loaded by name through the
 * activity's class loader, and a package manager feature query. hasNotch joins them with
 * short-circuit OR, so each later probe runs only while the earlier ones have answered false. The
 * reflective probes swallow their own failures and answer false or 0, so a device without a given
 * API falls through to the next check.
 */
package com.soltetec.newstar.base;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class NotchUtils {

     /**
      * A null activity answers false before any probe runs. A true result stops the chain, so an
      * exception can only arise while ret is still false, and the catch returns false.
      */
     public static boolean hasNotch(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean ret = false;
        try {
            int result = getSystemPropertyInt("", activity);
            ret = (result == 1);
            ret = ret || hasHuaweiNotch(activity);
            ret = ret || hasOppoNotch(activity);
            ret = ret || hasFtNotch(activity);
        } catch (Exception e) {
            return ret;
        }
        return ret;
    }


    public static int getSystemPropertyInt(String key, Activity activity) {
        int deviceNotchState = 0;
        // The reflective lookup runs only when isManufacturerBlank holds. Otherwise 0 comes back
        // without reflection, and hasNotch reads that as no cutout.
        if (isManufacturerBlank()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                //noinspection unchecked
                paramTypes[0] = String.class;
                //noinspection unchecked
                paramTypes[1] = int.class;
                // getInt is static, so the class object passed as the receiver to invoke is
                // ignored. The second argument, 0, is the default, and any reflection failure also
                // leaves 0.
                @SuppressWarnings("unchecked")
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                //noinspection UnnecessaryBoxing
                params[0] = new String(key);
                //noinspection UnnecessaryBoxing
                params[1] = new Integer(0);
                //noinspection RedundantCast
                deviceNotchState = (Integer) getInt.invoke(SystemProperties, params);
            } catch (Exception ignore) {
            }
        }
        return deviceNotchState;
    }

    public static boolean isManufacturerBlank() {
        return ("").equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 判断华为手机是否刘海屏
     *
     * @return true 表示刘海屏手机；
     */
    public static boolean hasHuaweiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any Throwable, including a class or method absent on this device, is caught and
            // leaves false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }
        return ret;
    }


    /**
     * 判断FT手机是否刘海屏
     *
     * @return true 表示刘海屏手机；
     */
    public static boolean hasFtNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class<?> ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) isFeatureSupport.invoke(ftFeature, 0x00000020);
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * 判断OPPO手机是否刘海屏
     *
     * @return true 表示刘海屏手机；
     */
    public static boolean hasOppoNotch(Activity activity) {
        // This probe has no try block of its own, so a failure propagates to the caller; hasNotch
        // catches it.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
