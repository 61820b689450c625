package com.soltetec.newstar.support.window.rom;

import android.os.Build;

/**
 * Which phone maker's system the app runs on, from the build's manufacturer and brand.
 */
public final class RomType {

    private RomType() {
    }

    private static boolean is(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        for (String name : names) {
            if (manufacturer.equalsIgnoreCase(name) || brand.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiui() {
        return is("Xiaomi", "Redmi");
    }

    public static boolean isMeizu() {
        return is("Meizu");
    }

    public static boolean isHuawei() {
        return is("Huawei", "Honor");
    }

    public static boolean is360() {
        return is("360", "QiKU");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    /**
     * Any system other than the ones named above.
     */
    public static boolean isOtherRom() {
        return !isMiui() && !isMeizu() && !isHuawei() && !is360();
    }
}
