/*
 * Works out the source tag for a jump the web page asks for, then hands schema and source to
 * NavigationHelper.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;

import com.nortevio.logutil.Logger;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.soltetec.newstar.provider.navigations.NavigationHelper;
import com.soltetec.newstar.provider.navigations.UrlParser;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;

import java.util.Map;

/**
 * js外链
 */
public class Navigator {

    /**
     * 跳转实现
     */
    public static void navigate(NavigationInfo navigationInfo, Context context) {
        Logger.d("Navigator", "navigate: " + navigationInfo);
        Map<String, String> schemaInfo = UrlParser.parseParams(navigationInfo.schema);
        Map<String, String> urlInfo = UrlParser.parseParams(schemaInfo.get("url"));
        // A schema-level source is used only when tracking is enabled in the online config, and a
        // source inside the url parameter later overrides it.
        if (OnlineConfigUtils.isTrackEnabled(context)) {
            if (!StringUtils.isEmpty((CharSequence) schemaInfo.get("source")))
                navigationInfo.source = schemaInfo.get("source");
        }
        if (urlInfo.containsKey("source")) {
            navigationInfo.source = urlInfo.get("source");
        } else if (schemaInfo.containsKey("url")) {
            String url = schemaInfo.get("url");
            int index = url.indexOf("source=");
            // Skips matches that do not start a parameter: in "a?resource=1&source=b" the match
            // inside "resource=" is passed over and the one after '&' is kept.
            while (index > 0 && url.charAt(index - 1) != '?' && url.charAt(index - 1) != '&') {
                index = url.indexOf("source=", index + 1);
            }
            // 仅在url中带有source=时截取其后的值
            if (index != -1) {
                int end = url.indexOf('&', index);
                // Adding 7 skips "source=", and the value runs to the next '&' or to the end of
                // the string, giving "b" in that example.
                navigationInfo.source = end == -1 ? url.substring(index + 7) : url.substring(index + 7, end);
            }
        }
        NavigationHelper.navigate(context, navigationInfo.schema, navigationInfo.source);
    }
}
