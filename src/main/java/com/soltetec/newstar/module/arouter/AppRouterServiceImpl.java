/*
 * Implements the app-side router service that other modules call to reach screens and state they
 * cannot reference directly. This covers login state, user and device info, search, sharing,
 * quotation, article, video and live-room screens, playback control and logout. Most methods are
 * one-line forwards. The one stateful flow is stock selection: selectStock records the requesting
 * input in stockSelectTarget and registers this object on EventBus. The search screen later posts
 * a SearchFinishedEvent, and onStockSearchFinished turns the chosen stocks into text and posts it
 * back as a StockSelectEvent.
 */
package com.soltetec.newstar.module.arouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.lorneza.data.Stock;
import com.lzx.starrysky.manager.MusicManager;
import com.nortevio.ytxemotionkeyboard.StockSelectEvent;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity;
import com.soltetec.newstar.liveroom.support.widget.FloatVideoManager;
import com.soltetec.newstar.base.routerService.AppRouterService;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.game.GameModuleImpl;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.home.WechatOnceMessageDialogFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.newlive.LiveActivity;
import com.soltetec.newstar.module.newlive.event.NewLiveEvent;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.search.SearchMode;
import com.soltetec.newstar.module.search.StockChooseCache;
import com.soltetec.newstar.module.search.event.SearchFinishedEvent;
import com.soltetec.newstar.module.splash.SplashActivity;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.framework.ForegroundMonitor;
import com.soltetec.newstar.provider.sharesdk.LiveRoomShareFragment;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.utils.image.imagepreview.ImagePreviewActivity;
import com.soltetec.newstar.support.window.FloatController;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class AppRouterServiceImpl implements AppRouterService {

    /**
     * Live room of the trading game, the one the game's "watch the experts live" task opens.
     */
    private static final String GAME_LIVE_ROOM_ID = "R10000181";

    /**
     * The input that asked for a stock through selectStock; null while no pick is pending.
     */
    private String stockSelectTarget;

    @Override
    public Boolean isLogin() {
        return UserHelper.getInstance().isLogin();
    }


    @Override
    public User getUser() {
        return UserHelper.getInstance().getUserInfo();
    }

    @Override
    public void openChatSearch(Activity host, String source) {
        // Posts NewLiveEvent before the search starts. The search opens in chat mode with the
        // "club" tag and carries the caller's source as an extra.
        EventBus.getDefault().post(new NewLiveEvent());
        Intent intent = SearchActivity.createIntent(host, SearchMode.CHAT, "club");
        intent.putExtra("intent_comments_source", source);
        host.startActivity(intent);
    }

    @Override
    public void openPublisherHome(Activity host, String authorId, String nickName, String source) {
        // nickName fills both name slots of startWithNewType.
        PublisherHomeActivity.startWithNewType(host, authorId, nickName, nickName, source);
    }

    @Override
    public void handleBanner(BannerData bannerData, Context context, String source) {
        BannerHandler.Companion.openBanner(bannerData, context, source);
    }

    @Override
    public void shareImage(FragmentManager fm, String shareImage, String shareImageUrl, boolean eventRoom) {
        // Title and text start empty. Only one image field is set: the url when it is present,
        // which also clears the page url, and otherwise the local path. For example, an empty url
        // with path "/x.png" shares the file.
        Share share = new Share("", "");
        if (StringUtils.isEmpty(shareImageUrl)) {
            share.imagePath = shareImage;
        } else {
            share.imageUrl = shareImageUrl;
            share.url = "";
        }
        share.shareMiniProgram = false;
        // eventRoom picks the live-room share dialog; otherwise the achievement share dialog
        // opens. Both receive true as their last argument.
        if (eventRoom) {
            LiveRoomShareFragment.showDialog(fm, share, true);
        } else {
            ShareFragment.showFromAchievement(fm, share, true);
        }
    }

    @Override
    public void showWechatOnceMessage(FragmentActivity activity) {
        // Shows the dialog only while the app is in the foreground and the activity is not the
        // splash screen; in any other case nothing happens.
        if (NBApplication.getInstance().isInForeground() && !(activity instanceof SplashActivity)) {
            WechatOnceMessageDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "WechatOnceMessageDialogFragment");
        }
    }

    @Override
    public void stopPlayback() {
        // Stops the music player first, then destroys the floating window.
        MusicManager.getInstance().stopMusic();
        FloatController.getInstance().destroyFloat();
    }

    @Override
    public void openQuotationDetail(Context context, Stock stock, String source) {
        context.startActivity(QuotationDetailActivity.createIntent(context, stock, source));
    }

    @Override
    public void openArticle(Context baseContext, String title, String url, RecommendInfo recommendInfo, String trackSource) {
        // Opens the article page with a fixed title label and the current user's token; the zeros
        // fill the numeric slots.
        baseContext.startActivity(WebViewIntents.recommendArticleIntent(baseContext, "文章", title, UserHelper.getInstance().getToken(), 0, 0, url, 0, recommendInfo, trackSource));
    }

    @Override
    public void openVideoDetail(Context context, String id, String source) {
        VideoDetailActivity.start(context, id, source);
    }

    @Override
    public void startForegroundMonitor() {
        ForegroundMonitor.start();
    }

    @Override
    public boolean isConfigOpen(Activity activity) {
        return OnlineConfigUtils.isConfigOpen(activity);
    }

    @Override
    public void openGame(Context context, String gameId) {
        // A fresh GameModuleImpl is created for each call.
        GameModuleImpl gameModule = new GameModuleImpl();
        gameModule.openGame(context, gameId);
    }

    @Override
    public String getUserIdString() {
        // Concatenation turns the numeric id into text, so 12345 becomes "12345".
        return DeviceUtils.getUserId() + "";
    }

    @Override
    public String getDeviceId() {
        // Takes String.valueOf of the DeviceUtils id; the free-login service reads its device id
        // from AppInfoUtils instead.
        return String.valueOf(DeviceUtils.getDeviceId());
    }

    @Override
    public String getAppVersion() {
        return DeviceUtils.getAppVersion();
    }

    @Override
    public void requestStoragePermission(Activity activity) {
        PermissionUtils.instance.requestStoragePermission(activity);
    }

    /**
     * The session expired: the user is logged out of the app.
     */
    @Override
    public void logout() {
        // Runs LoginUtil's full logout with the application context, which includes the IM logout.
        LoginUtil.onLogout(NBApplication.getInstance());
    }

    @Override
    public void selectStock(Activity activity, String target) {
        // Picks start empty; the chat search hands its chosen stocks back in one
        // SearchFinishedEvent when it closes.
        stockSelectTarget = target;
        StockChooseCache.clear();
        // Registers at most once. A second call before the search ends only replaces the target,
        // so the last caller receives the picks.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity.startActivity(SearchActivity.createIntent(activity, SearchMode.CHAT, "club"));
    }

    /**
     * Passes the stocks chosen for selectStock to the input that asked, as "$name(SH600000)$" text,
     * the form the chat shows as a stock.
     */
    @Subscribe
    public void onStockSearchFinished(SearchFinishedEvent event) {
        String target = stockSelectTarget;
        // With no pending pick, for example when a search opened from somewhere else finishes, the
        // event is ignored.
        if (target == null) {
            return;
        }
        // The target is cleared before posting, so a second SearchFinishedEvent for the same pick
        // is dropped.
        stockSelectTarget = null;
        StringBuilder text = new StringBuilder();
        for (Stock stock : event.getStocks()) {
            // A null market adds no prefix. Trace: name "Bank", market "sh" and display code
            // "600000" give "$Bank(SH600000)$". Two stocks are joined with no separator.
            String market = stock.market == null ? "" : stock.market.toUpperCase();
            text.append('$').append(stock.name).append('(').append(market).append(stock.getDisplayCode()).append(")$");
        }
        // An empty stock list still posts, with empty text.
        EventBus.getDefault().post(new StockSelectEvent(target, text.toString()));
    }

    /**
     * The hot live rooms are listed on the home tab.
     */
    @Override
    public void openLiveList(Context context, String source) {
        // Opens MainActivity through the selected_tab extra set to the home tab.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("selected_tab", MainActivity.TAB_HOME);
        context.startActivity(intent);
    }

    @Override
    public String getServiceId() {
        return String.valueOf(DeviceUtils.getServerId());
    }

    @Override
    public void openStockLiveRoom(Context context, Stock stock, String source) {
        // Opens the same quotation detail screen as openQuotationDetail.
        context.startActivity(QuotationDetailActivity.createIntent(context, stock, source));
    }

    @Override
    public void openLiveRoom(FragmentActivity context) {
        // Both live-room entry points use the fixed room from getShareRoomId, with source "other".
        context.startActivity(PopularLiveRoomActivity.Companion.newIntent(context, "other", getShareRoomId(), ""));
    }

    @Override
    public void openLiveActivity(Activity activity) {
        Intent intent = new Intent(activity, LiveActivity.class);
        intent.putExtra("key_live_room", getShareRoomId());
        intent.putExtra("source", "other");
        activity.startActivity(intent);
    }

    @Override
    public void openRecommendRoom(Context context, String recommendId, String source) {
        // The recommend id opens as a video detail, just as openVideoDetail does.
        VideoDetailActivity.start(context, recommendId, source);
    }

    /**
     * Closes the live room's floating player, which also stops its playback.
     */
    @Override
    public void stopRoomService() {
        FloatVideoManager manager = FloatVideoManager.Companion.getInstance();
        // The manager may be null; in that case there is nothing to close.
        if (manager != null) {
            manager.close();
        }
    }

    /**
     * The local image wins over the url. The preview has no delete action, so showDelete changes
     * nothing.
     */
    @Override
    public void showImagePreview(FragmentManager fm, String imagePath, String imageUrl, boolean showDelete) {
        // Needs a current activity to start from; without one the call returns and shows nothing.
        Activity activity = NBApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        // Sends a single image at index 0; an empty imagePath falls back to imageUrl.
        urls.add(StringUtils.isEmpty(imagePath) ? imageUrl : imagePath);
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("pos", 0);
        activity.startActivity(intent);
    }

    @Override
    public String getTradeGameActivityId() {
        return DeviceUtils.getActivityId(null);
    }

    @Override
    public void openNewsDetail(Context context, String newsId, String columnCode, RecommendInfo recommendInfo, String source) {
        // Writes "article" into the caller's recommendInfo, so it must not be null, and the caller
        // sees the change.
        recommendInfo.sensorType = "article";
        context.startActivity(WebViewIntents.recommendArticleIntent(context, "文章", newsId, UserHelper.getInstance().getToken(), 0, 0, columnCode, 0, recommendInfo, source));
    }

    @Override
    public void openAuthorPage(Activity activity, String authorId, String source, String type) {
        PublisherHomeActivity.startWithNewType(activity, authorId, "", source, type);
    }

    @Override
    public String getShareRoomId() {
        // Returns the same constant room on every call.
        return GAME_LIVE_ROOM_ID;
    }

    /**
     * Only a logged-in user enters a live room; otherwise the login opens and this is false.
     */
    @Override
    public boolean canEnterRoom(Activity activity) {
        if (UserHelper.getInstance().isLogin()) {
            return true;
        }
        FreeLoginManager.getInstance().loginWithSource(activity, "broadcast");
        return false;
    }

    @Override
    public void openBroadcastAd(BannerData bannerData, Context context, String source) {
        BannerHandler.Companion.openBanner(bannerData, context, source);
    }

    @Override
    public void init(Context applicationContext) {

    }
}
