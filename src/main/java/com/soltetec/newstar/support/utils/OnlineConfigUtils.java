/*
 * Reads named keys from the OnlineConfigManager singleton and turns them into typed switches and
 * strings for the app. Each getter fetches the current value of one fixed key through getConfig,
 * while observeOnlineConfig hands a listener to requestConfig for a caller-chosen key. Most
 * boolean switches count only the exact string "1" as on, so null, empty or any other text reads
 * as off. The vivo switch instead treats "0" as on and only on vivo ROMs. Two methods reuse other
 * switches rather than reading keys of their own.
 */
package com.soltetec.newstar.support.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.soltetec.newstar.support.window.rom.RomType;

public final class OnlineConfigUtils {
    public static void observeOnlineConfig(Context context, String key, OnlineConfigManager.OnlineConfigListener onlineConfigListener) {
        OnlineConfigManager.getInstance().requestConfig(context, key, onlineConfigListener);
    }

    public static String getAiBottomText(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "ai_bottom_text");
    }

    public static String getPrivacyText(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "strategic_diagnosis_privacy");
    }

    public static boolean isPasswordFreeEnabled(Context context) {
        // Putting the literal first in equals means a null config value gives false instead of
        // throwing.
        return "1".equals(OnlineConfigManager.getInstance().getConfig(context, "password_free_switch"));
    }

    public static boolean isSimulateTradeGameEnabled(Context context) {
        String value = OnlineConfigManager.getInstance().getConfig(context, "show_simulate_trade_game");
        // Null and empty values both end at false.
        if (!TextUtils.isEmpty(value)) {
            return "1".equals(value);
        }
        return false;
    }

    public static boolean isOpenAppPermissionEnabled(Context context) {
        return "1".equals(OnlineConfigManager.getInstance().getConfig(context, "open_app_permission"));
    }

    public static String getWechatAppOriginId(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "wechat_app_origin_id");
    }

    public static String getWechatDynamicOriginId(Context context) {
        String value = OnlineConfigManager.getInstance().getConfig(context, "wechat_app_dynamic_origin_id");
        // Both an empty value and the literal text "null" become "", so callers always get a
        // non-null string.
        return (TextUtils.isEmpty(value) || "null".equals(value)) ? "" : value;
    }

    /**
     * The return type is a boxed Boolean, but the expression never yields null.
     */
    public static Boolean isShowQuoteKcIndex(Context context) {
        String value = OnlineConfigManager.getInstance().getConfig(context, "show_quote_kc_index");
        return !TextUtils.isEmpty(value) && "1".equals(value);
    }

    public static Boolean isFriendSmartMessage(Context context) {
        String value = OnlineConfigManager.getInstance().getConfig(context, "friend_smart_message");
        return !TextUtils.isEmpty(value) && "1".equals(value);
    }

    public static Boolean isVivoHideHkUsStock(Context context) {
        String value = OnlineConfigManager.getInstance().getConfig(context, "vivo_hide_hk_us_stock");
        // True only when RomType.isVivo() holds and the value is exactly "0"; for example, "1" on
        // a vivo device gives false, and "0" on another ROM also gives false.
        return Boolean.valueOf(RomType.isVivo() && !TextUtils.isEmpty(value) && "0".equals(value));
    }

    public static float getKeyPrivacyVersion(Context context) {
        String value = OnlineConfigManager.getInstance().getConfig(context, "key_privacy_version");
        if (TextUtils.isEmpty(value) || value.equals("null")) {
            return 0.0f;
        }
        // Text that is neither empty nor "null" and is not numeric makes parseFloat throw
        // NumberFormatException; "2.5" returns 2.5f.
        return Float.parseFloat(value);
    }

    public static String getFloatAdLocation(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "float_ad_location");
    }

    public static String getNewsTab(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "KXGApp.newsTab");
    }

    /**
     * One-key (password-free) login uses the same switch as isPasswordFreeEnabled.
     */
    public static boolean isFreeLoginOpen(Context context) {
        return isPasswordFreeEnabled(context);
    }

    /**
     * The vivo switch that hides Hong Kong and US stocks also hides the news tabs about them.
     */
    public static boolean isVivoHideTab(Context context) {
        return isVivoHideHkUsStock(context);
    }

    public static boolean isTrackEnabled(Context context) {
        return "1".equals(OnlineConfigManager.getInstance().getConfig(context, "navigation_track"));
    }

    public static boolean isConfigOpen(Context context) {
        return "1".equals(OnlineConfigManager.getInstance().getConfig(context, "config_open"));
    }

    public static String getStrategyInformation(Context context) {
        return OnlineConfigManager.getInstance().getConfig(context, "strategy_information");
    }
}
