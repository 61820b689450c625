/*
 * Turns an incoming Intent into a NavigationResult that names the activity or activities to open
 * next. route reads the NuggetNavigationMessage and an optional NuggetNotificationMessage from the
 * intent's extras and resolves a source tag. It then switches on the message's page and calls one
 * builder method per page. Each builder either returns a target activity with its Bundle, or does
 * its own work (starting login, sharing, opening the bind-phone page, moving the task to front)
 * and returns an empty result. Every result then passes through ensureMainActivity, which puts
 * MainActivity ahead of the target when MainActivity is not running. Builders read shared state
 * from UserHelper, UserPermissionManager and NBApplication's current activity, and several post a
 * CodeExtrasBean on the default EventBus.
 */
package com.soltetec.newstar.provider.navigations;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.nortevio.domain.DomainUtil;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.notification.navigation.NavigationResult;
import com.nortevio.notification.navigation.NavigationRouter;
import com.nortevio.support.core.utils.ActivityUtils;
import com.nortevio.support.core.utils.ToastUtils;
import com.example.simulatetrade.SimulateTradeActivity;
import com.example.simulatetrade.my.MySimulateActivity;
import com.lorneza.data.Stock;
import com.hyphenate.im.chat.ui.ChatActivity;
import com.soltetec.newstar.R;
import com.soltetec.newstar.active.personal.PersonalRecordActivity;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity;
import com.soltetec.newstar.module.godeye.main.GodEyeActivity;
import com.soltetec.newstar.module.headline.detail.SpecialTopicActivity;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.section.SectionDetailActivity;
import com.soltetec.newstar.module.headline.viewpoint.detail.ViewPointDetailActivity;
import com.soltetec.newstar.module.home.list.StockRadioDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.hottopic.HotTopicDetailActivity;
import com.soltetec.newstar.module.quote.hottopic.HotTopicListActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudActivity;
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetDetailActivity;
import com.soltetec.newstar.module.quote.select.hotnugget.HotNuggetNotAccessActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized.MultiaspectStockActivity;
import com.soltetec.newstar.module.quote.select.quantificat.QuantificatActivity;
import com.soltetec.newstar.module.quote.select.special.SpecialStockActivity;
import com.soltetec.newstar.module.quote.select.special.unauthorized.SpecialNotStockActivity;
import com.soltetec.newstar.module.report.ResearchNuggetHomeActivity;
import com.soltetec.newstar.module.report.SelectedResearchReportActivity;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.select.alphaselect.AlphaSelectDetailActivity;
import com.soltetec.newstar.module.setctor.SectorMainActivity;
import com.soltetec.newstar.module.simulateStock.SimulateStockDetailActivity;
import com.soltetec.newstar.module.simulateStock.SimulateStockHomeActivity;
import com.soltetec.newstar.module.webview.WebViewActivity;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.module.webview.WebViewTheme;
import com.soltetec.newstar.module.webview.data.OtherDataType;
import com.soltetec.newstar.module.webview.data.RightAction;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.module.webview.data.WebViewDataStock;
import com.soltetec.newstar.provider.bean.CodeExtrasBean;
import com.soltetec.newstar.provider.feed.WechatShareRepository;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.notification.NuggetNotificationMessage;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.BindPhoneUtils;
import com.soltetec.newstar.support.utils.MiniProgramShareUtils;
import com.soltetec.newstar.support.utils.OnlineConfigUtils;
import com.soltetec.newstar.support.utils.QuoteUtils;
import com.soltetec.newstar.support.utils.StockEntryNavigator;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.OfficialContent;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 金股通跳转
 */
public class NuggetNavigationRouter extends NavigationRouter {
    /**
     * Holder for the single router instance: the JVM only initializes this nested class, and so
     * only creates INSTANCE, when getInstance first touches it, which gives lazy, thread-safe
     * creation without locking.
     */
    private static final class InstanceHolder {
        private static final NuggetNavigationRouter INSTANCE = new NuggetNavigationRouter();

    }

    /**
     * Private so that getInstance is the only way to obtain the router.
     */
    private NuggetNavigationRouter() {

    }

    public static NuggetNavigationRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public NavigationResult route(Context context, Intent intent) {
        // The message is stored under its own simple class name; if it is absent, the switch is
        // skipped and the app is just brought to front.
        NuggetNavigationMessage message = intent.getParcelableExtra(NuggetNavigationMessage.class.getSimpleName());
        NuggetNotificationMessage nuggetNotificationMessage = intent.getParcelableExtra("originNuggetNotificationMessage");

        // The source tag sent to analytics and target pages comes from "source", but a non-empty
        // "second_source" replaces it. For example, source "push" with second_source "banner"
        // gives subSource "banner".
        String subSource = intent.getStringExtra("source");
        String secondSource = intent.getStringExtra("second_source");
        if (!TextUtils.isEmpty(secondSource)) {
            subSource = secondSource;
        }

        NavigationResult buildResult = null;
        if (message == null) {
            // No routing message: the only action is to bring the existing task forward, and the
            // result carries no activity name.
            buildResult = moveAppToFront(context);
        } else {
            switch (message.page) {
                case INDEX:
                    buildResult = toIndex(context, message);
                    break;
                case OPTIONAL_LIST:
                    buildResult = toOptionalList(context, message);
                    break;
                case QUOTE_LIST:
                    buildResult = toQuoteList(context, message);
                    break;
                case INDEX_CLOUD_MAP:
                    buildResult = toStockCloud(context);
                    break;
                case QUOTE_DETAIL_INDIVIDUAL_GMG:
                    buildResult = toGmgQuoteDetail(context, message);
                    break;
                case QUOTE_DETAIL_INDIVIDUAL:
                    buildResult = toQuoteDetail(context, message);
                    break;
                case CHOICE_LIST:
                    buildResult = toChoiceList(context);
                    break;
                case CHAT_LIST:
                    buildResult = toChat(context, message);
                    break;
                case LIVE_COMMENTARY:
                    // Live commentary has no page of its own here, so it falls back to bringing
                    // the app to front, the same as unknown pages in the default branch.
                    buildResult = moveAppToFront(context);
                    break;
                case DAILY_BEST_STOCK:
                    buildResult = toDailyBestStock(context);
                    break;
                case AUDIOS:
                    buildResult = toStockRadio(context);
                    break;
                case SECTOR:
                    buildResult = toSector(context, message);
                    break;
                case LZYX:
                case JYJH:
                    // Both pages open the same way as WEB, but only after the login and
                    // phone-binding checks in toLoginRequiredWeb pass.
                    buildResult = toLoginRequiredWeb(context, message, message.page, subSource, nuggetNotificationMessage);
                    break;
                case SEARCH:
                    buildResult = toSearch(context);
                    break;
                case MINE:
                    buildResult = toMine(context);
                    break;
                case LOGIN:
                    buildResult = toLogin(message);
                    break;
                case WEB:
                    buildResult = toWeb(context, message, subSource, nuggetNotificationMessage);
                    break;
                case GODEYE:
                    buildResult = toGodEye(context, message, subSource);
                    break;
                //ai选股问卷
                case AIEXAMINE:
                    buildResult = toAiExamine(subSource);
                    break;
                case GOLDWASHINGS:
                    buildResult = toHotNugget(context, subSource);
                    break;
                case QUANTIZATION:
                    buildResult = toQuantification(context, subSource);
                    break;
                case BULLANDBEAR:
                    buildResult = toMultiaspectStock(context, subSource);
                    break;
                case PEOPLE:
                    buildResult = toPublisherHome(message, subSource);
                    break;
                case COLUMN_DETAIL:
                    buildResult = toColumnDetail(message, subSource);
                    break;
                case VIDEO:
                    buildResult = toVideoDetail(message, subSource);
                    break;
                case VIWEPOINT:
                    buildResult = toViewPointDetail(context, message);
                    break;
                case HOTTOPIC://热点专题列表
                    buildResult = new NavigationResult(HotTopicListActivity.class, new Bundle());
                    break;
                case HOTTOPICDETAIL://热点专题详情
                    buildResult = toHotTopicDetail(context, message);
                    break;
                case REPORTCHOICE://研报精选
                    buildResult = new NavigationResult(SelectedResearchReportActivity.class, new Bundle());
                    break;
                case REPORTNUGGET://研报精华
                    buildResult = new NavigationResult(ResearchNuggetHomeActivity.class, new Bundle());
                    break;
                case SPECIALSTICK:
                    buildResult = toSpecialStock(context, message);
                    break;
                case SUBJECT_LIST://专题列表页
                    buildResult = toSpecialTopic(context, message);
                    break;
                case AI_CHOOSE:
                    buildResult = toAiChoose(context, message);
                    break;
                case STRATEGY_CHOOSE:
                    buildResult = toStrategyChoose(context, message);
                    break;
                case CHOOSE_STOCK:
                    buildResult = toChooseStock(context, message);
                    break;
                case LIVE_ROOM_NEW: //直播间
                    buildResult = toLiveRoom(message, subSource);
                    break;
                case CHAT: //聊天
                case CONVERSATION_LIST:
                    buildResult = toConversationList(context, message);
                    break;
                case SIMULATION_HOME://股票模拟交易
                    buildResult = toSimulateStockHome(context, message);
                    break;
                case MINIPROGRAM://分享小程序
                    // secondSource is passed separately from subSource so that toMiniProgram can
                    // tell an explicit "second_source" apart from the plain source.
                    buildResult = toMiniProgram(context, message, subSource, secondSource);
                    break;
                case STOCK_PAGE://个股详情页
                    buildResult = toStockDetail(context, message);
                    break;
                case WECHAT_SUBSCRIBE_MSG://微信公众号
                    buildResult = toWechatSubscribeMessage(context, message, subSource);
                    break;
                case GOD_EYE_RESULT://神眼结果页
                    buildResult = toGodEyeDetail(context, message);
                    break;
                case STOCK_TRADE://股票模拟交易
                    buildResult = toSimulateTrade(context, subSource);
                    break;
                case STOCK_TRADE_GAME://股票模拟交易大赛
                    buildResult = toSimulateTradeGame(context, subSource);
                    break;
                case MY_STOCK_TRADE://我的模拟交易
                    buildResult = toMySimulateTrade(context, message, subSource);
                    break;
                case PERSONAL_SCORE:
                    buildResult = toPersonalRecord(context, message, subSource);
                    break;
                default:
                    buildResult = moveAppToFront(context);
                    break;

            }
        }
        return ensureMainActivity(context, buildResult);
    }

    private NavigationResult toPersonalRecord(Context context, NuggetNavigationMessage message, String subSource) {
        // Copies the "username" and "type" params straight into the extras; missing params become
        // null strings in the Bundle.
        String activeName = message.params.get("username");
        String activeTag = message.params.get("type");

        Bundle bundle = new Bundle();
        bundle.putString("key_user_name", activeName);
        bundle.putString("key_user_type", activeTag);
        bundle.putString("source", subSource);
        return new NavigationResult(PersonalRecordActivity.class, bundle );
    }

    /**
     * Logged-out users get a login flow started from the current activity (if there is one) and an
     * empty result, so nothing is opened by the router itself. Logged-in users are sent to one of
     * two screens chosen by the "type" param.
     */
    private NavigationResult toMySimulateTrade(Context context, NuggetNavigationMessage message, String source) {
        if (!UserHelper.getInstance().isLogin()) {
            final Activity activity = NBApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                FreeLoginManager.getInstance().loginWithSource(activity, source);
                return new NavigationResult("", null);
            }
            return new NavigationResult("", null);
        } else {
           //1 为模拟股票，其余为模拟交易
            String type;
            type = message.params.get("type");
            Bundle bundle = new Bundle();
            // Only the exact string "1" selects the simulated-stock detail screen; any other
            // value, including a missing param, selects MySimulateActivity.
            if ("1".equals(type)) {
                //模拟股票
                bundle.putString("source", source);
                return new NavigationResult(SimulateStockDetailActivity.class, bundle);
            } else {
                //模拟交易
                bundle.putString("source", source);
                return new NavigationResult(MySimulateActivity.class, bundle);

            }
        }
    }

    private NavigationResult toSimulateTradeGame(Context context, String source) {
        // The contest is shown only when the online config enables it and the stored boolean flag
        // "simulate_game_time" in the "mmkv_file_name_game" store is true; if the flag was never
        // written, it counts as false and the toast branch runs.
        if (OnlineConfigUtils.isSimulateTradeGameEnabled(context) && SpUtils.getBoolean("mmkv_file_name_game", "simulate_game_time", false)) {
            SensorsBaseEvent.onEvent("enter_stock_contest", "source", source);
            // Tab index 2 is written to the static MainActivity.currentTab and then used in both
            // the EventBus event and the selected_tab extra, so all three carry the same value.
            MainActivity.currentTab = 2;
            CodeExtrasBean bean = new CodeExtrasBean(MainActivity.currentTab);
            EventBus.getDefault().post(bean);
            Bundle bundle = new Bundle();
            bundle.putInt("selected_tab", MainActivity.currentTab);
            return new NavigationResult(MainActivity.class, bundle);
        }
        // When the contest is unavailable, the user only sees the toast and the returned result
        // names no activity.
        ToastUtils.showToast(context, context.getString(R.string.simulate_game_end));
        return new NavigationResult("", null);
    }

    private NavigationResult toSimulateTrade(Context context, String source) {
        // Same login gate as toMySimulateTrade: without a login, the result is empty whether or
        // not a current activity was found to start login from.
        if (!UserHelper.getInstance().isLogin()) {
            final Activity activity = NBApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                FreeLoginManager.getInstance().loginWithSource(activity, source);
                return new NavigationResult("", null);
            }
            return new NavigationResult("", null);
        } else {
            return new NavigationResult(SimulateTradeActivity.class, new Bundle());
        }
    }

    private NavigationResult toGodEyeDetail(Context context, NuggetNavigationMessage message) {
        // Every field of the StockHot comes from a same-named param; the detail screen's own
        // buildIntent packs it, and only that intent's extras are reused, so the Bundle layout
        // stays owned by GodEyeDetailActivity.
        String ei = message.params.get("ei");
        String exchange = message.params.get("exchange");
        String market = message.params.get("market");
        String code = message.params.get("code");
        String name = message.params.get("name");
        GodEyeHomeResult.StockHot stockHot = new GodEyeHomeResult.StockHot();
        stockHot.ei = ei;
        stockHot.name = name;
        stockHot.market = market;
        stockHot.code = code;
        stockHot.exchange = exchange;
        Intent intent = GodEyeDetailActivity.buildIntent(context, stockHot);
        return new NavigationResult(GodEyeDetailActivity.class, intent.getExtras());

    }

    /**
     * Opens the official-account article through MiniProgramShareUtils rather than through an
     * activity result. It stores the content on BannerHandler first, because openOfficialContent
     * is called without it.
     */
    private NavigationResult toWechatSubscribeMessage(Context context, NuggetNavigationMessage message, String subSource) {
        String link = message.params.get("url");
        String title = message.params.get("title");
        String content = message.params.get("content");
        String __biz = message.params.get("__biz");
        OfficialContent officialContent = new OfficialContent();
        // The "__biz" and "title" query parts are appended only when the link is non-empty and
        // does not already contain them, so a link that already has "__biz=" is left unchanged.
        // Both appends start with "&", which assumes the link already has a query string.
        if (!TextUtils.isEmpty(link) && !link.contains("__biz=")) {
            link += "&__biz=" + __biz;
        }
        if (!TextUtils.isEmpty(link) && !link.contains("&title=")) {
            link += "&title=" + title;
        }
        officialContent.setLink(link);
        officialContent.setTitle(title);
        officialContent.setContent(content);
        // Must run before openOfficialContent, which receives only the context and source and so
        // has to get the content from this shared holder.
        BannerHandler.Companion.setOfficialContent(officialContent);
        MiniProgramShareUtils.openOfficialContent(context, subSource);
        return new NavigationResult("", null);
    }

    private NavigationResult toStockDetail(Context context, NuggetNavigationMessage message) {
        // This page reads the stock code from "symbol", while toGmgQuoteDetail reads it from
        // "code"; senders must use the key for the page they target.
        String code = message.params.get("symbol");
        String exchange = message.params.get("exchange");
        String market = message.params.get("market");
        String name = message.params.get("name");
        Stock stock = new Stock();
        stock.symbol = code;
        stock.exchange = exchange;
        stock.market = market;
        stock.name = name;
        // The "other" tag is passed as the entry source for the quotation screen; the extras are
        // taken from that screen's own intent factory.
        Intent intent = QuotationDetailActivity.createIntent(context, stock, "other");
        return new NavigationResult(QuotationDetailActivity.class, intent.getExtras());

    }

    /**
     * Shares a news item to a mini program and returns an empty result. The id param must parse as
     * an integer; a missing or non-numeric id throws NumberFormatException out of route.
     */
    private NavigationResult toMiniProgram(Context context, NuggetNavigationMessage message, String subSource, String from) {
        String id = message.params.get("id");
        // A "source" key in the params wins even if its value is null or empty; subSource is used
        // only when the key is missing.
        String source = !message.params.containsKey("source") ? subSource : message.params.get("source");
        // The named keys are handed to MiniProgramShareUtils.cacheShareParams together with the
        // full param map before the share starts.
        MiniProgramShareUtils.cacheShareParams(message.params, "originId", "bid", "position", "business");
        // Fallback chain for the share origin: second_source, then the resolved source, then
        // "floatingicon". For example, an empty second_source with params source "banner" shares
        // with "banner"; if both are empty, it shares with "floatingicon".
        if (TextUtils.isEmpty(from)) {
            from = source;
        }
        WechatShareRepository.shareNewsWithIndex(context, Integer.valueOf(id), TextUtils.isEmpty(from) ? "floatingicon" : from);
        return new NavigationResult("", null);
    }

    private NavigationResult toLiveRoom(NuggetNavigationMessage message, String subSource) {
        Bundle bundle = new Bundle();
        // The live room screen receives the room id from "id" and the period number from
        // "periodNo"; both may be null if absent.
        bundle.putString("room_id", message.params.get("id"));
        bundle.putString("period_no", message.params.get("periodNo"));
        bundle.putString("source", subSource);
        return new NavigationResult(PopularLiveRoomActivity.class, bundle);
    }

    /**
     * The column id is passed under "subjectColumn", which is the key SectionDetailActivity
     * receives here.
     */
    private NavigationResult toColumnDetail(NuggetNavigationMessage message, String subSource) {
        Bundle bundle = new Bundle();
        bundle.putString("subjectColumn", message.params.get("id"));
        bundle.putString("source", subSource);
        return new NavigationResult(SectionDetailActivity.class, bundle);
    }

    /**
     * The message is ignored, and the source is always "other" regardless of where the intent came
     * from.
     */
    private NavigationResult toSimulateStockHome(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("source", "other");
        return new NavigationResult(SimulateStockHomeActivity.class, bundle);
    }

    /**
     * Serves both CHAT and CONVERSATION_LIST. The message tab is sent in two ways: as an EventBus
     * event and as the selected_tab extra on the MainActivity result.
     */
    private NavigationResult toConversationList(Context context, NuggetNavigationMessage message) {
        CodeExtrasBean bean = new CodeExtrasBean(MainActivity.TAB_MESSAGE);
        EventBus.getDefault().post(bean);
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", MainActivity.TAB_MESSAGE);
        return new NavigationResult(MainActivity.class, bundle);
    }

    /**
     * Logs the entry event first, so it is recorded whether the user ends up on the detail screen
     * or on the no-access screen.
     */
    private NavigationResult toHotNugget(Context context, String source) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_taojin")
                .withParam("source", source)
                .track();

        Bundle bundle = new Bundle();
        // The permission check applies only when StockEntryNavigator.isSameJobFlag is false; when
        // the flag is true, the detail screen opens without asking UserPermissionManager.
        if (!StockEntryNavigator.isSameJobFlag(context)) {
            if (!UserPermissionManager.getInstance().hasPermission(StockType.HOT_STOCK)) {
                return new NavigationResult(HotNuggetNotAccessActivity.class, bundle);
            }
        }
        return new NavigationResult(HotNuggetDetailActivity.class, bundle);
    }

    private NavigationResult toQuantification(Context context, String source) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_lianghua")
                .withParam("source", source).track();
        return new NavigationResult(QuantificatActivity.class, new Bundle());
    }

    /**
     * Follows the same pattern as toHotNugget: track, then choose the unauthorized or detail
     * screen from the same-job flag and the BULL_BEAR_STOCK permission.
     */
    private NavigationResult toMultiaspectStock(Context context, String source) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_duokong")
                .withParam("source", source).track();

        Bundle bundle = new Bundle();
        if (!StockEntryNavigator.isSameJobFlag(context)) {
            if (!UserPermissionManager.getInstance().hasPermission(StockType.BULL_BEAR_STOCK)) {
                return new NavigationResult(MultiaspectStockActivity.class, bundle);
            }
        }
        return new NavigationResult(MultiaspectHotStocksDetailActivity.class, bundle);

    }

    private NavigationResult toStockRadio(Context context) {
        Bundle bundle = new Bundle();
        return new NavigationResult(StockRadioDetailActivity.class, bundle);
    }

    /**
     * "id" becomes the author id and "tab" becomes source_type; the publisher home screen gets
     * both, plus the resolved source.
     */
    private NavigationResult toPublisherHome(NuggetNavigationMessage message, String subSource) {
        Bundle bundle = new Bundle();
        bundle.putString("author_id", message.params.get("id"));
        bundle.putString("source_type", message.params.get("tab"));
        bundle.putString("source", subSource);
        return new NavigationResult(PublisherHomeActivity.class, bundle);
    }

    private NavigationResult toVideoDetail(NuggetNavigationMessage message, String subSource) {
        Bundle bundle = new Bundle();
        bundle.putString("video_detail_news_id", message.params.get("id"));
        bundle.putString("source", subSource);
        return new NavigationResult(VideoDetailActivity.class, bundle);
    }

    private NavigationResult toViewPointDetail(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("news_id", message.params.get("id"));
        return new NavigationResult(ViewPointDetailActivity.class, bundle);
    }

    private NavigationResult toHotTopicDetail(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id_key", message.params.get("id"));
        return new NavigationResult(HotTopicDetailActivity.class, bundle);
    }

    /**
     * Both branches pass the "id" param as category_type; the SPECIAL_GOLD_STOCK permission
     * decides only which activity receives it.
     */
    private NavigationResult toSpecialStock(Context context, NuggetNavigationMessage message) {
        if (UserPermissionManager.getInstance().hasPermission(StockType.SPECIAL_GOLD_STOCK)) {
            Bundle bundle = new Bundle();
            bundle.putString("category_type", message.params.get("id"));
            return new NavigationResult(SpecialStockActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("category_type", message.params.get("id"));
            return new NavigationResult(SpecialNotStockActivity.class, bundle);
        }
    }

    private NavigationResult toSpecialTopic(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("subject_code", message.params.get("id"));
        return new NavigationResult(SpecialTopicActivity.class, bundle);
    }

    /**
     * Logged-in users go to the alpha-select list with TYPE 1. Anyone else is sent to the quote
     * tab of MainActivity, both through the EventBus event and the selected_tab extra.
     */
    private NavigationResult toAiChoose(Context context, NuggetNavigationMessage message) {
        String code = message.params.get("id");
        if (UserHelper.getInstance().isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putString("RATE_TYPE", code);
            bundle.putInt("TYPE", 1);
            // Maps the rate type to a tracking title. For example, "jsm" gives "jsyx" and
            // "ca_summary" gives "jzcm"; any id not listed, including null, gives an empty title.
            String title = "period_cash_inflow".equals(code) ? "zlzj"
                    : "jsm".equals(code) ? "jsyx"
                    : "ca_summary".equals(code) ? "jzcm"
                    : "jbm".equals(code) ? "jzjx" : "";
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("enter_aixuangu_listpage")
                    .withParam("source", "push")
                    .withParam("title", title)
                    .track();
            return new NavigationResult(AlphaSelectDetailActivity.class, bundle);
        } else {
            CodeExtrasBean bean = new CodeExtrasBean(MainActivity.TAB_QUOTE);
            EventBus.getDefault().post(bean);
            Bundle bundle = new Bundle();
            bundle.putInt("selected_tab", MainActivity.TAB_QUOTE);
            return new NavigationResult(MainActivity.class, bundle);
        }
    }

    /**
     * Uses the same screen as toAiChoose, but with TYPE 2, no login check, and the raw id as the
     * tracking title.
     */
    private NavigationResult toStrategyChoose(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("RATE_TYPE", message.params.get("id"));
        bundle.putInt("TYPE", 2);
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_strategy_listpage")
                .withParam("source", "push")
                .withParam("title", message.params.get("id"))
                .track();
        return new NavigationResult(AlphaSelectDetailActivity.class, bundle);
    }

    /**
     * Like the quote-tab routes, but it also sets selected_child_tab to 1 and posts the tab change
     * on EventBus.
     */
    private NavigationResult toChooseStock(Context context, NuggetNavigationMessage message) {
        CodeExtrasBean bean = new CodeExtrasBean(MainActivity.TAB_QUOTE);
        EventBus.getDefault().post(bean);
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", MainActivity.TAB_QUOTE);
        bundle.putInt("selected_child_tab", 1);
        return new NavigationResult(MainActivity.class, bundle);
    }

    /**
     * The sector id is both the screen's "sectorId" extra and the tracking title; the source is
     * fixed to "push".
     */
    private NavigationResult toSector(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("sectorId", message.params.get("id"));
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("enter_industrystock")
                .withParam("title", message.params.get("id"))
                .withParam("source", "push")
                .track();
        return new NavigationResult(SectorMainActivity.class, bundle);
    }

    /**
     * The checks run in order. Logged in with a bound phone opens the page. Not logged in starts
     * login with no message, so startLogin does not set openFrom. Logged in without a bound phone
     * opens the bind-phone page. The page argument is not used when choosing the branch.
     */
    private NavigationResult toLoginRequiredWeb(Context context, NuggetNavigationMessage message, AppPage page, String subSource, NuggetNotificationMessage nuggetNotificationMessage) {
        if (UserHelper.getInstance().isLogin() && UserHelper.getInstance().isPhoneBound()) {
            return toWeb(context, message, subSource, nuggetNotificationMessage);
        } else if (!UserHelper.getInstance().isLogin()) {
            return toLogin((NuggetNavigationMessage) null);
        } else if (!UserHelper.getInstance().isPhoneBound()) {
            return toBindPhone();
        } else {
            return moveAppToFront(context);
        }
    }

    private NavigationResult toGodEye(Context context, NuggetNavigationMessage message, String subSource) {
        Bundle bundle = new Bundle();
        // The "type" param is checked for null params and a missing key, but a present value must
        // parse as an integer; otherwise parseInt throws.
        if (message.params != null && message.params.containsKey("type")) {
            bundle.putInt("type", Integer.parseInt(message.params.get("type")));
        }
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_riskpage")
                .withParam("source", subSource)
                .track();
        return new NavigationResult(GodEyeActivity.class, bundle);
    }

    private NavigationResult toAiExamine(String subSource) {
        Bundle bundle = new Bundle();
        bundle.putString("source", subSource);
        return new NavigationResult(AiExamineActivity.class, bundle);
    }

    /**
     * Sends the user to the quote tab via the extra only; unlike toChooseStock, no EventBus event
     * is posted.
     */
    private NavigationResult toDailyBestStock(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", MainActivity.TAB_QUOTE);
        return new NavigationResult(MainActivity.class, bundle);
    }

    private NavigationResult toStockCloud(Context context) {
        Bundle bundle = new Bundle();
        return new NavigationResult(StockCloudActivity.class, bundle);
    }

    /**
     * Starts the bind-phone web page directly from the current activity and returns an empty
     * result; if there is no current activity, nothing happens.
     */
    private NavigationResult toBindPhone() {
        final Activity activity = NBApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(WebViewIntents.urlIntent(activity, BindPhoneUtils.getBindPhoneUrl(activity)));
        }
        return new NavigationResult("", null);
    }

    /**
     * Login always uses request code 0; the message is passed on so that startLogin can read its
     * needPermission param.
     */
    private NavigationResult toLogin(NuggetNavigationMessage message) {
        return startLogin(0, message);
    }

    private NavigationResult startLogin(int requestCode, NuggetNavigationMessage message) {
        // The login path depends on the current activity's type. NBBaseActivity subclasses use
        // their own openFreeLoginByCode. Other FragmentActivity instances use FreeLoginManager.
        // Any other activity, or none, starts no login, and the result is empty in all cases.
        final Activity activity = NBApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            if (activity instanceof NBBaseActivity) {
                // openFrom is set only when the current activity is a WebViewActivity and the
                // message has a non-empty param map; the value is the "needPermission" param,
                // which may be null.
                if (activity instanceof WebViewActivity && message != null
                        && message.params != null && message.params.size() > 0) {
                    ((WebViewActivity) activity).openFrom = message.params.get("needPermission");
                }
                ((NBBaseActivity) activity).openFreeLoginByCode(requestCode, "other");
            } else if (activity instanceof FragmentActivity) {
                FreeLoginManager.getInstance().loginWithSource(activity, "other");
            }
        }
        return new NavigationResult("", null);
    }

    private NavigationResult toSearch(Context context) {
        return new NavigationResult(SearchActivity.class, new Bundle());
    }

    /**
     * Builds the stock from market, code and exchange, then replaces the symbol with
     * getDisplayCode, which is computed from the fields already set. That is why the three
     * assignments must come first.
     */
    private NavigationResult toGmgQuoteDetail(Context context, NuggetNavigationMessage message) {
        String market = message.params.get("market");
        String code = message.params.get("code");
        String exchange = message.params.get("exchange");
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = code;
        stock.exchange = exchange;
        stock.symbol = stock.getDisplayCode();
        Intent intent = QuotationDetailActivity.createIntent(context, stock, "other");
        return new NavigationResult(QuotationDetailActivity.class, intent.getExtras());
    }

    private NavigationResult toChoiceList(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", MainActivity.TAB_QUOTE);
        return new NavigationResult(MainActivity.class, bundle);
    }

    /**
     * Opens MainActivity with an empty Bundle, so no selected_tab is given.
     */
    private NavigationResult toMine(Context context) {
        return new NavigationResult(MainActivity.class, new Bundle());
    }

    /**
     * chatType must be a numeric string; new Integer throws NumberFormatException for null or
     * non-numeric input, and route does not catch it.
     */
    private NavigationResult toChat(Context context, NuggetNavigationMessage message) {
        String userId = message.params.get("userId");
        String chatType = message.params.get("chatType");
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("chatType", new Integer(chatType));
        return new NavigationResult(ChatActivity.class, bundle);
    }

    private NavigationResult toWeb(Context context, NuggetNavigationMessage message, String subSource, NuggetNotificationMessage nuggetNotificationMessage) {
        // A notification of type 3 takes priority over the message params: the article page URL is
        // built from a DomainUtil template, and the message itself is not read.
        if (nuggetNotificationMessage != null && nuggetNotificationMessage.type == 3) {
            String url;
            String token = UserHelper.getInstance().getToken();
            // A missing token is replaced with an empty string before formatting, so the URL is
            // still built when the user is logged out.
            token = token == null ? "" : token;
            // The format arguments are passed in the order the NEWS_ARTICLE_DETAIL template
            // expects: article id, an empty string, the token, two zeros, "banner", "push", a
            // zero, then one.
            url = String.format(DomainUtil.getPageUrl(PageType.NEWS_ARTICLE_DETAIL), nuggetNotificationMessage.articleId, "", token, 0, 0,
                    "banner", "push", 0, 1);
            WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                    .rightAction(RightAction.TEXT_RESIZE.getValue())
                    .canReload(false)
                    .hasTheme(true)
                    .build();
            Intent intent = WebViewIntents.buildIntent(context, data);
            return new NavigationResult(WebViewActivity.class, intent.getExtras());
        }
        String title = message.params.get("title");
        String content = message.params.get("content");
        String url = message.params.get("url");
        String rightActionValue = message.params.get("rightAction");
        String imgUrl = message.params.get("imageUrl");
        String shareTitle = message.params.get("shareTitle");
        String shareUrl = message.params.get("shareUrl");
        String use_red_style = message.params.get("style");


        // The query parameters of the URL supply defaults for rightAction and style when the
        // message params lack them, and they supply the stock fields for the financial-report
        // page.
        Map<String, String> queryMap = UrlParser.parseQueryParams(url);

        WebViewData webViewData;
        // URLs containing "financial-report" open a fixed layout: a stock built from the URL's
        // name, market and symbol query values, the optional-stock right action, and a share whose
        // first value is the "caiwu" query value. These URLs return before the generic share and
        // theme handling below.
        if (!TextUtils.isEmpty(url) && url.contains("financial-report")) {
            String stockName = queryMap.get("name");
            String stockMarket = queryMap.get("market");
            String stockCode = queryMap.get("symbol");
            String caiwu_code = queryMap.get("caiwu");
            Stock stock = new Stock();
            stock.name = stockName;
            stock.market = stockMarket;
            stock.symbol = stockCode;
            HashMap<String, Object> otherData = new HashMap<>();
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("source", subSource);
            otherData.put(OtherDataType.OPTIONAL_STOCK.getValue(), new WebViewDataStock(stock));
            webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                    .title("一图读财报")
                    .canReload(false)
                    .hasTheme(true)
                    .rightAction(RightAction.OPTIONAL_STOCK_SETTING.getValue())
                    .withOtherData(otherData)
                    .viewArticleSensorsData(extraData)
                    .share(new Share(caiwu_code, "一图读财报", url))
                    .build();
            Intent intent = WebViewIntents.buildIntent(context, webViewData);
            return new NavigationResult(WebViewActivity.class, intent.getExtras());
        }

        // Share fallbacks: an empty shareTitle becomes the page title and an empty shareUrl
        // becomes the page URL. For example, a message with title "A" and no shareTitle shares as
        // "A".
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = title;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = url;
        }
        HashMap<String, String> sensorsData = new HashMap<>();
        sensorsData.put("news_id", queryMap.get("newsId"));
        sensorsData.put("url", url);
        sensorsData.put("title", title);
        sensorsData.put("source", subSource);

        // Explicit message params win over query values; a URL whose query has rightAction but
        // whose message does not still gets its right action.
        if (TextUtils.isEmpty(rightActionValue)) {
            rightActionValue = queryMap.get("rightAction");
        }
        // Same precedence for style: for example, no "style" param and a URL ending in "?style=1"
        // gives use_red_style "1".
        if (TextUtils.isEmpty(use_red_style)) {
            use_red_style = queryMap.get("style");
        }
        WebViewData.BaseBuilder<WebViewData> webViewDataBuilder = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .viewArticleSensorsData(sensorsData)
                .rightAction(rightActionValue);
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("key_theme_style", WebViewTheme.THEME_RED);
        // Any non-empty style value turns on the red theme; the value itself is not compared, so
        // "0" also enables it.
        if (!TextUtils.isEmpty(use_red_style)) {
            webViewDataBuilder.withOtherData(dataMap);
        }
        webViewDataBuilder.share(new Share(shareTitle, content, shareUrl, imgUrl));
        webViewData = webViewDataBuilder.build();

        Intent intent = WebViewIntents.buildIntent(context, webViewData);
        return new NavigationResult(WebViewActivity.class, intent.getExtras());
    }

    private NavigationResult toQuoteDetail(Context context, NuggetNavigationMessage message) {
        // The sid is split into market and code by QuoteUtils. If the split gives fewer than two
        // parts, or null, the Quotation is passed with neither field set.
        String sid = message.params.get("sid");
        String market[] = QuoteUtils.splitMarketCode(sid);
        Quotation quotation = new Quotation();
        if (market != null && market.length > 1) {
            quotation.market = market[0];
            quotation.code = market[1];
        }
        Intent intent = QuotationDetailActivity.createIntent(context, quotation, "other");
        return new NavigationResult(QuotationDetailActivity.class, intent.getExtras());
    }

    private NavigationResult toQuoteList(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", MainActivity.TAB_QUOTE);
        return new NavigationResult(MainActivity.class, bundle);
    }

    private NavigationResult toOptionalList(Context context, NuggetNavigationMessage message) {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_tab", MainActivity.TAB_OPTIONAL);
        return new NavigationResult(MainActivity.class, bundle);
    }

    /**
     * NBApplication.launchState is used as the task id for moveTaskToFront, and -1 means there is
     * no task to move. Any Throwable from the system call is printed and ignored, so routing still
     * returns an empty result.
     */
    private NavigationResult moveAppToFront(Context context) {
        if (NBApplication.launchState != -1) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.moveTaskToFront(NBApplication.launchState, ActivityManager.MOVE_TASK_WITH_HOME);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return new NavigationResult("", null);
    }


    /**
     * The only route that adds FLAG_ACTIVITY_NEW_TASK, and it passes null extras rather than an
     * empty Bundle.
     */
    private NavigationResult toIndex(Context context, NuggetNavigationMessage message) {
        return new NavigationResult(MainActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * A result that already targets MainActivity, or that is created while MainActivity is
     * running, is returned unchanged. Otherwise MainActivity is put in front of the target. For
     * example, an empty result from moveAppToFront while MainActivity is not running becomes a
     * list holding only MainActivity.
     */
    private NavigationResult ensureMainActivity(Context context, NavigationResult buildResult) {
        if (buildResult.getActivityName() != null
                && buildResult.getActivityName()
                .equals(MainActivity.class.getName()))
            return buildResult;
        String mainTaskName = MainActivity.class.getName();
        if (ActivityUtils.isActivityRunning(context, mainTaskName)) {
            return buildResult;
        }
        return withMainActivity(buildResult);
    }

    // 主页未启动时，把 MainActivity 放在目标页之前
    private NavigationResult withMainActivity(NavigationResult target) {
        ArrayList<String> targetActivityNames = new ArrayList<>();
        List<Bundle> targetExtras = new ArrayList<>();
        List<Integer> targetFlags = new ArrayList<>();
        targetActivityNames.add(MainActivity.class.getName());
        targetExtras.add(null);
        if (!TextUtils.isEmpty(target.getActivityName())) {
            targetActivityNames.add(target.getActivityName());
            targetExtras.add(target.getExtras());
            targetFlags.add(target.getFlags());
        }
        if (target.getActivityNames() != null && !target.getActivityNames().isEmpty()) {
            targetActivityNames.addAll(target.getActivityNames());
            targetExtras.addAll(target.getExtrasList());
            targetFlags.addAll(target.getFlagsList());
        }
        return new NavigationResult(targetActivityNames, targetExtras, targetFlags);
    }
}
