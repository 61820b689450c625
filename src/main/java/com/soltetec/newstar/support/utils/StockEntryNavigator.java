/*
 * Static entry points that record a "NativeAppClick" analytics event and then open a feature
 * screen, gating it by login state and stock permission. Gated paths that are logged in but lack
 * access go to checkMembershipAndOpen. That method shows a PermissionDialog for WeChat users or
 * expired permissions, or otherwise goes straight to loadBannerAndOpen. loadBannerAndOpen fetches
 * banners and opens the first configured one. When the list is empty, the first banner is
 * unconfigured or native, or the request fails, it falls back to
 * WechatShareRepository.shareNewsWithIndex. isAllowed grants access when either a local preference
 * flag or UserPermissionManager allows it.
 */
package com.soltetec.newstar.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.godeye.GodEyeTracker;
import com.soltetec.newstar.module.godeye.main.GodEyeActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.quote.select.special.SpecialStockActivity;
import com.soltetec.newstar.module.quote.select.special.unauthorized.SpecialNotStockActivity;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.feed.StockBannerProvider;
import com.soltetec.newstar.provider.feed.WechatShareRepository;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.widget.PermissionDialog;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import kotlin.Unit;

public class StockEntryNavigator {
    /**
     * One provider shared by every loadBannerAndOpen call.
     */
    static StockBannerProvider bannerRepository = new StockBannerProvider();


    public static void openSpecialGoldStock(Context activity, String position, String code,String title) {
        // Both intents are built up front; trackAndStartWithFallback starts only one of them.
        Intent intentSuper = SpecialStockActivity.Launcher.createIntent(activity,code);
        Intent intentNotSuper = SpecialNotStockActivity.Companion.createIntent(activity,code);
        trackAndStartWithFallback(activity, intentSuper,intentNotSuper, "enter_special_goldstock", "position", position,title,StockType.SPECIAL_GOLD_STOCK);
    }

    public static void openRiskPage(Context context, String source) {
        Intent intent = GodEyeActivity.createIntent(context);
        trackAndStart(context, intent, "enter_riskpage", "source", source);
    }

    /**
     * The event is tracked even when context is null; only the navigation is skipped. intentSuper
     * opens when isAllowed passes for stockType, intentNotSuper otherwise.
     */
    public static void trackAndStartWithFallback(Context context,Intent intentSuper,Intent intentNotSuper ,String elementContent, String paramKey, String paramValue,String title,StockType stockType) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(elementContent)
                .withParam("title",title)
                .withParam(paramKey, paramValue)
                .track();

        if (context == null) {
            return;
        }
        if (isAllowed(stockType)) {
            context.startActivity(intentSuper);
        } else {
            context.startActivity(intentNotSuper);
        }
    }

    public static void trackAndStart(Context context, Intent intent, String elementContent, String paramKey, String paramValue) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(elementContent)
                .withParam(paramKey, paramValue)
                .track();
        if (context == null) {
            return;
        }
        context.startActivity(intent);
    }


    public static void openGodEye(NBBaseActivity activity, String source) {
        GodEyeTracker.recordEntry(source);
        // The number passed here, like the ones in the sibling methods, reaches loadBannerAndOpen
        // as newsShareType.
        openWithLoginCheck(activity, 18, source, StockType.GOD_EYE_STOCK);
    }

    public static void openTaojin(NBBaseActivity activity) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_taojin_button")
                .track();
        openWithLoginCheck(activity, 17, "taojin", StockType.HOT_STOCK);
    }

    public static void openQuantification(NBBaseActivity activity) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_lianghua_button")
                .track();
        openWithLoginCheck(activity, 16, "lianghua", StockType.QUANTIFICATION_STOCK);
    }

    public static void openBullBear(NBBaseActivity activity) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_duokong_button")
                .track();
        openWithLoginCheck(activity, 15, "duokong", StockType.BULL_BEAR_STOCK);
    }

    public static void openSpecialGold(NBBaseActivity activity, String title, String position) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(title)
                .track();
        openWithLoginCheck(activity, 12, title, StockType.SPECIAL_GOLD_STOCK);
    }

    /**
     * Logged-in users go to checkMembershipAndOpen without an isAllowed check, so the dialog or
     * banner path runs even for permitted users. Only the three short source keys are rewritten.
     * For example "taojin" becomes "click_taojin_button", while any other value, such as a title,
     * passes through unchanged. Logged-out users get the original source.
     */
    public static void openWithLoginCheck(NBBaseActivity activity, int type, String source, StockType stockType) {
        if (!UserHelper.getInstance().isLogin()) {
            FreeLoginManager.getInstance().loginWithSource(activity, source);
        } else {
            // Switching on a String throws NullPointerException when source is null.
            switch (source) {
                case "taojin":
                    source = "click_taojin_button";
                    break;
                case "lianghua":
                    source = "click_lianghua_button";
                    break;
                case "duokong":
                    source = "click_duokong_button";
                    break;
                default:
                    break;
            }
            checkMembershipAndOpen(activity, type, source, stockType);
        }
    }


    public static void diagnoseStock(Activity activity, Stock stock, String source) {
        if (activity == null) {
            return;
        }
        if (!UserHelper.getInstance().isLogin()) {
            FreeLoginManager.getInstance().loginWithSource(activity, "other");
        } else {
            // stock is dereferenced without a null check, so callers must pass one.
            if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
                ToastUtils2.showToast("暂未找到对应的股票信息，无法诊股");
                return;
            }
            if (isAllowed(StockType.BIG_DATA_DIAGNOSIS_STOCK)) {
                openStockResult(activity, stock, source);
            } else {
                // The cast requires the activity to be an NBBaseActivity, or it throws
                // ClassCastException.
                NBBaseActivity nbPage = (NBBaseActivity) activity;
                checkMembershipAndOpen(nbPage, 11, "click_zhengu_stockpage_button", StockType.BIG_DATA_DIAGNOSIS_STOCK);
            }
        }
    }

    /**
     * 诊股入口，未登录时先登录
     *
     * @param context context
     * @param stock   stock
     * @param source  source
     */
    public static void diagnoseStockWithWechat(Activity context, Stock stock, String source, String title) {
        // Unlike diagnoseStock, a null stock is silently ignored here.
        if (context != null && stock != null) {
            if (!UserHelper.getInstance().isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(context, "other");
            } else {
                if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
                    ToastUtils2.showToast("暂未找到对应的股票信息，无法诊股");
                    return;
                }
                if (isAllowed(StockType.BIG_DATA_DIAGNOSIS_STOCK)) {
                    openStockResult(context, stock, source);
                } else {
                    // Records the mini-program event with the title only on the no-permission
                    // branch, before the dialog or banner flow starts.
                    SensorsBaseEvent.onEvent("go_wechat_miniprogram", "source", title);

                    // The cast requires a CommonBaseActivity.
                    CommonBaseActivity nbPage = (CommonBaseActivity) context;
                    checkMembershipAndOpen(nbPage, 14, "tc_xcx_zhengu", StockType.BIG_DATA_DIAGNOSIS_STOCK);
                }
            }
        }
    }


    /**
     * 有股票信息直接调诊股结果页
     *
     * @param activity 上下文
     * @param stock    股票
     * @param source   埋点用
     */
    public static void diagnoseStockIfValid(Activity activity, Stock stock, String source) {
        // Skips the login and permission checks and opens the result page whenever market and
        // symbol are both non-empty.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(stock.market) || TextUtils.isEmpty(stock.symbol)) {
            ToastUtils2.showToast("暂未找到对应的股票信息，无法诊股");
        } else {
            openStockResult(activity, stock, source);
        }
    }

    private static void openStockResult(Context context, Stock stock, String source) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_zhengu_result")
                .withParam("source", source)
                .withParam("code", stock.getCode())
                .withParam("title", stock.name)
                .withParam("type", QuoteUtils.getQuoteType(stock))
                .withParam("market", QuoteUtils.getMarketCategory(stock))
                .track();
        // The result page is a web view built from market, symbol and name; the tracked code and
        // categories come from the same stock.
        context.startActivity(WebViewIntents.aiExamineIntent(context, stock.market, stock.symbol, stock.name));
    }

    public static boolean isAllowed(StockType stockType) {
        // Passes null because isSameJobFlag ignores its argument; a true flag grants every stock
        // type.
        return isSameJobFlag(null) || UserPermissionManager.getInstance().hasPermission(stockType);
    }

    /**
     * 读取本地 KEY_IS_SAME_JOB 标记
     *
     * @param context 未使用
     * @return 标记值
     */
    public static boolean isSameJobFlag(Context context) {
        // Reads from the named preference store and defaults to false when the key is absent.
        return SpUtils.getBoolean("com.nortevio.silve", "KEY_IS_SAME_JOB", false);
    }

    /**
     * 打开诊股主页
     *
     * @param nbPage   调诊股之前的界面
     * @param intent   诊股主页
     * @param title    标题
     * @param position 位置
     */
    public static void openZhenguMainPage(NBBaseActivity nbPage, Intent intent,
                                          String title, String position) {
        // Tracking happens before the null check, so a click is recorded even when nothing opens.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(title)
                .withElementContent(position)
                .track();
        if (nbPage == null) {
            return;
        }
        if (UserHelper.getInstance().isLogin()) {
            if (isAllowed(StockType.BIG_DATA_DIAGNOSIS_STOCK)) {
                nbPage.startActivity(intent);
            } else {
                checkMembershipAndOpen(nbPage, 14, "click_zhengu_mainpage_button", StockType.BIG_DATA_DIAGNOSIS_STOCK);
            }
        } else {
            // Logged-out users are sent to login and the intent is not started afterwards by this
            // method.
            FreeLoginManager.getInstance().loginWithSource(nbPage, "zhengu");
        }

    }

    /**
     * 根据股票类型判断是否有权限
     *
     * @param activity  activity
     * @param position  position
     */
    public static void openWithStockType(CommonBaseActivity activity, String position, StockType stockType) {
        checkMembershipAndOpen(activity, 20, position, stockType);
    }

    /**
     * 按用户状态弹出权限弹窗，否则直接加载横幅并跳转
     * @param activity activity
     * @param newsShareType type
     * @param position position
     */
    private static void checkMembershipAndOpen(CommonBaseActivity activity, int newsShareType,
                                               String position, StockType stockType) {
        // The WeChat check comes first, so a WeChat user sees dialog type 1 even when the
        // permission is also expired. The first callback does nothing; the second runs the banner
        // flow.
        if (UserHelper.getInstance().hasWechat()) {
            PermissionDialog permissionDialog = new PermissionDialog(activity, 1, () -> null,
                    () -> navigateOnConfirm(activity, newsShareType, position));
            permissionDialog.show();
        } else if (UserPermissionManager.getInstance().isExpired(stockType)) {
            // For dialog type 2 both the second callback and the listener run the banner flow.
            PermissionDialog permissionDialog = new PermissionDialog(activity, 2, () -> null, () -> navigateOnCancel(activity, newsShareType, position));
            permissionDialog.setListener(()->navigateFromListener(activity, newsShareType, position));
            permissionDialog.show();
        } else {
            loadBannerAndOpen(activity, newsShareType, position);
        }
    }

    /**
     * Declared to return Unit so it fits the dialog's callback type; it returns null.
     */
    private static Unit navigateOnConfirm(CommonBaseActivity activity, int newsShareType,
                                          String position) {
        loadBannerAndOpen(activity, newsShareType, position);
        return null;
    }

    private static Unit navigateOnCancel(CommonBaseActivity activity, int newsShareType,
                                         String position) {
        loadBannerAndOpen(activity, newsShareType, position);
        return null;
    }

    private static void navigateFromListener(CommonBaseActivity activity, int newsShareType,
                                             String position) {
        loadBannerAndOpen(activity, newsShareType, position);
    }

    public static void loadBannerAndOpen(CommonBaseActivity activity, int newsShareType, String title) {
        // Subscribes without choosing a scheduler, so callbacks arrive on whatever thread the
        // provider's observable uses.
        bannerRepository.fetchFromSource().subscribe(new ResultSubscriber<List<BannerData>>() {

            @Override
            public void onNext(List<BannerData> bannerData) {
                handleBanners(bannerData);
            }

            @Override
            public void onError(ApiException e) {
                // On any request failure the share fallback runs with the same type and title.
                super.onError(e);
                WechatShareRepository.shareNewsWithIndex(activity, newsShareType, title);
            }

            private void handleBanners(List<BannerData> bannerData) {
                if (bannerData != null && !bannerData.isEmpty()) {
                    // Only the first banner decides the route. For example, with three banners
                    // where the first is native, the share fallback runs even if the others are
                    // configured.
                    BannerData banner = bannerData.get(0);
                    if (banner.noConfig() || banner.isNative()) {
                        WechatShareRepository.shareNewsWithIndex(activity, newsShareType, title);
                    } else {
                        BannerHandler.Companion.openBanner(banner, activity, title);
                    }
                } else {
                    WechatShareRepository.shareNewsWithIndex(activity, newsShareType, title);
                }
            }

        });
    }
}
