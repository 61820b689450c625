// Stand-in for MobSDK, the base of ShareSDK, initialised with the app's context before ShareSDK
// is used. The stand-in platforms need nothing from it.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
