// Stand-in for the Huawei update SDK's ResourceUtil: the SDK's texts, looked up by resource name
// in the app's resources ("" when there is none).
package com.huawei.updatesdk.support.resource;

import android.content.Context;

public class ResourceUtil {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }
}
