package com.soltetec.newstar.base.routerService;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorneza.data.Stock;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.User;

/**
 * Router service the app module provides at "/appModule/service/appService", so library code can
 * reach login state, navigation, sharing and device data.
 */
public interface AppRouterService extends IProvider {

    Boolean isLogin();

    User getUser();

    void openChatSearch(Activity host, String source);

    void openPublisherHome(Activity host, String authorId, String nickName, String source);

    void handleBanner(BannerData bannerData, Context context, String source);

    void shareImage(FragmentManager fm, String shareImage, String shareImageUrl, boolean eventRoom);

    void showWechatOnceMessage(FragmentActivity activity);

    void stopPlayback();

    void openQuotationDetail(Context context, Stock stock, String source);

    void openArticle(Context baseContext, String title, String url, RecommendInfo recommendInfo, String trackSource);

    void openVideoDetail(Context context, String id, String source);

    void startForegroundMonitor();

    boolean isConfigOpen(Activity activity);

    void openGame(Context context, String gameId);

    String getUserIdString();

    String getDeviceId();

    String getAppVersion();

    void requestStoragePermission(Activity activity);

    /**
     * 登录过期，退出登录
     */
    void logout();

    /**
     * Opens the stock picker; the chosen stock is posted back with target, so only the caller that
     * opened the picker takes it.
     */
    void selectStock(Activity activity, String target);

    void openLiveList(Context context, String source);

    /**
     * Server id of this app, as sent with the live room's requests.
     */
    String getServiceId();

    void openStockLiveRoom(Context context, Stock stock, String source);

    void openLiveRoom(FragmentActivity context);

    void openLiveActivity(Activity activity);

    void openRecommendRoom(Context context, String recommendId, String source);

    void stopRoomService();

    void showImagePreview(FragmentManager fm, String imagePath, String imageUrl, boolean showDelete);

    /**
     * Id of the trading game that the live room's game entry opens.
     */
    String getTradeGameActivityId();

    void openNewsDetail(Context context, String newsId, String columnCode, RecommendInfo recommendInfo, String source);

    void openAuthorPage(Activity activity, String authorId, String source, String type);

    /**
     * Id of the live room that takes part in the trading game.
     */
    String getShareRoomId();

    boolean canEnterRoom(Activity activity);

    void openBroadcastAd(BannerData bannerData, Context context, String source);
}
