// Stand-in for ByteDance's Hume channel reader, which reads the distribution channel that the
// ad platform wrote into the installed APK. No such channel block exists here, so it answers as
// for an APK without one: an empty channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
