/*
 * Resolves the app's distribution channel and caches it in a private preferences file. initChannel
 * stores the caller's default and then scans the installed APK on a background thread. getChannel
 * returns the cached value, or runs the same scan on the calling thread when nothing is cached
 * yet. The scan finds a META-INF entry with a fixed prefix and takes the channel from that entry's
 * name, or from HumeSDK when isToutiaoChannel matches the name. It then stores the channel
 * together with the entry's first line. The scan is synchronized, so a getChannel call waits for
 * any background scan already running.
 */
package com.soltetec.newstar.provider.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelHelper {

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the preferences file to this app.
        return context.getSharedPreferences("ytx_channel_file", Context.MODE_PRIVATE);
    }

    /**
     * 初始化app渠道
     */
    public static void initChannel(Context context, String defaultChannel) {
        // The default is saved before the thread starts, so getDefaultChannel already returns the
        // caller's value if a later scan has to fall back.
        ChannelHelper.saveDefaultChannel(context, defaultChannel);
        // The channel that readChannelAsync finds is returned nowhere; it only reaches callers
        // through the cached preference.
        new Thread(() -> readChannelAsync(context, defaultChannel)).start();
    }

    private static void readChannelAsync(Context context, String defaultChannel) {
        readChannelFromApk(context, defaultChannel);
    }

    /**
     * 直接读取apk写入渠道，同步
     *
     * @param defaultChannel 读取失败时，默认的渠道号
     */
    private static synchronized String readChannelFromApk(Context context, String defaultChannel) {
        // channelName ends up holding the full path of the matching entry, not just the channel
        // part.
        String channelName = "";
        String extInfo = "";
        ZipFile apkZip = null;
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            // Android中获取指定前缀名的文件内容
            apkZip = new ZipFile(sourceDir);
            Enumeration<?> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry is used; the break below stops the scan there.
                if (entryName.startsWith("META-INF/fc-multi-channel-")) {
                    channelName = entryName;
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new InputStreamReader(apkZip.getInputStream(entry)));
                        // extInfo is the entry's first line, or null if the entry has no content.
                        extInfo = br.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // When no entry matches or the APK cannot be opened, nothing is cached, so every later
        // getChannel call rescans the APK.
        if (TextUtils.isEmpty(channelName)) {
            return defaultChannel;
        }
        String channel = defaultChannel;
        if (isToutiaoChannel(channelName)) {
            channel = HumeSDK.getChannel(context);
        } else {
            // Keeps the text after the last hyphen: META-INF/fc-multi-channel-a-b splits into five
            // parts and yields b. With an empty suffix, split drops the trailing empty string and
            // the result is channel.
            String[] channelValues = channelName.split("-");
            if (channelValues != null && channelValues.length >= 3) {
                channel = channelValues[channelValues.length - 1];
            }
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("ytx_app_channel_id", channel);
        editor.putString("ytx_app_channel_ext_info", extInfo);
        // commit writes synchronously on the current thread, and its success result is not
        // checked.
        editor.commit();
        return channel;
    }

    private static boolean isToutiaoChannel(String channelName) {
        return channelName.contains("toutiao");
    }

    /**
     * 取app渠道号
     */
    public static String getChannel(Context context) {
        // A non-null cached id is returned directly. Otherwise the APK scan runs on the calling
        // thread and can block it.
        if (getPrefs(context).getString("ytx_app_channel_id", null) != null) {
            return getPrefs(context).getString("ytx_app_channel_id", getDefaultChannel(context));
        }
        // 读取渠道
        return readChannelFromApk(context, getDefaultChannel(context));
    }

    /**
     * 保存默认的渠道值，在initChannel的时候执行
     */
    private static void saveDefaultChannel(Context context, String channel) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("ytx_app_default_channel_id", channel);
        editor.commit();
    }

    /**
     * 取默认的渠道号
     */
    private static String getDefaultChannel(Context context) {
        // Returns 0 when initChannel has not stored a default.
        return getPrefs(context).getString("ytx_app_default_channel_id", "0");
    }
}
