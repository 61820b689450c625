/*
 * Builds the Intents that open WebViewActivity for each in-app web page: legal pages, stock news
 * and notices, research reports, financial detail pages, recommended articles and activity pages.
 * Most factories resolve a URL template with DomainUtil.getUrl for a PageType and fill it with
 * String.format. They then configure a WebViewData through its Builder with a title, reload and
 * theme flags, a right-hand action, share data and analytics maps. Every factory that yields a web
 * view intent funnels into buildIntent, which attaches that data as the "web_data" extra. A few
 * factories also record a read-article tracking event before returning, so calling them has a side
 * effect even if the Intent is never started.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nortevio.domain.DomainUtil;
import com.nortevio.logutil.Logger;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.detail.hs.HsFinancialFragment;
import com.soltetec.newstar.module.quote.detail.hs.data.HsFinancialItem;
import com.soltetec.newstar.module.webview.data.IWebData;
import com.soltetec.newstar.module.webview.data.OtherDataType;
import com.soltetec.newstar.module.webview.data.RightAction;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.module.webview.data.WebDataType;
import com.soltetec.newstar.module.webview.data.WebViewData;
import com.soltetec.newstar.module.webview.data.WebViewDataStock;
import com.soltetec.newstar.provider.finder.FinderPointManager;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.optional.optionalNews.OptionalNewsReponseListBean;
import com.sina.ggt.httpprovider.data.quote.HkUsQuoteNews;
import com.sina.ggt.httpprovider.data.quote.HsFinancialResult;
import com.sina.ggt.httpprovider.data.quote.ResearchReportListInfo;
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo;
import com.sina.ggt.sensorsdata.SensorsDataConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static factories; nothing is cached between calls, so each call reads the
 * current login state and domain configuration.
 */
public class WebViewIntents {

    /**
     * Common exit point for every factory: the IWebData goes under the "web_data" key, which the
     * receiving activity must read with the same key. setFlags replaces any existing flags with
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the Intent is started from a
     * non-Activity Context such as the application context.
     */
    public static Intent buildIntent(Context context, IWebData data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_data", data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 分享网页url
     *
     * @param url            网页url
     * @param title          标题
     * @param content        内容
     * @param imgUrl         图片url
     */
    public static Intent shareUrlIntent(Context context, String url, String title, String content, String imgUrl) {
        // The Share constructor takes title, content, url, imgUrl in that order, which differs
        // from this method's url-first parameter order.
        Share share = new Share(title, content, url, imgUrl);
        // Marks the share as carrying only title and URL, even though content and image URL are
        // still stored in the Share.
        share.isOnlyTitleAndUrl = true;
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .share(share)
                .rightAction(RightAction.SHARE_NEW_ICON.getValue())
                .build();
        return buildIntent(context, data);
    }

    public static Intent urlIntent(Context context, String url) {
        // The URL is loaded as given, with no title, share or analytics data, so the page appears
        // with the builder's defaults.
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return buildIntent(context, data);
    }

    public static Intent urlWithTitleIntent(Context context, String url, String title) {
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title(title).build();
        Logger.debug("----WebViewActivityUtil", "----WebViewActivityUtil url:" + url);
        return buildIntent(context, data);
    }

    public static Intent aiExamineIntent(Context context, String tsCode, String authToken, String fromWhere) {
        // The same string serves as both the toolbar title and the analytics page title.
        String title = "AI诊股";
        // The token is read from the current user session at call time, separately from the
        // authToken argument; both are placed in the URL.
        String token = UserHelper.getInstance().getToken();
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, title);
        // Template arguments in order: stock code, the caller's auth token, the session token,
        // then a fixed application identifier string. Their positions must match the placeholders
        // of the AI_EXAMINE_RESULT template.
        String url = String.format(DomainUtil.getUrl(PageType.AI_EXAMINE_RESULT), tsCode, authToken, token, "com.soltetec.kepler");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .withSensorsData(sensorsData)
                .title(title)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent shortSaleIntent(Context context){
        // This URL is a fixed literal rather than resolved through DomainUtil, so it does not
        // follow the domain configuration used by the other factories.
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL,
                "https://mobile.broker.example/app/module/comprehendShortSale.html")
                .title("了解做空")
                .canReload(false)
                .build();
        return buildIntent(context, data);
    }

    public static Intent quoteNewsIntent(Context context, OptionalNewsReponseListBean news, Stock stock, HashMap<String, String> articleInfo) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        // stock must be non-null because it is dereferenced here and below. The page title depends
        // on isHsExchange: true selects the A-share news label, false the Hong Kong/US label.
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, stock.isHsExchange() ? "个股TAB-新闻详情h5(A股)" : "个股TAB-新闻详情h5(港美股)");
        // Six arguments fill the QUOTE_NEWS template: article URL, news id, stock name, market,
        // exchange and code. String.format throws MissingFormatArgumentException if the template
        // has more placeholders than this.
        String url = String.format(DomainUtil.getUrl(PageType.QUOTE_NEWS),news.url,  news.news_id, stock.name, stock.market, stock.exchange, stock.getCode());
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-资讯")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .viewArticleSensorsData(articleInfo)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "资讯", news.title, url))
                .build();
        return buildIntent(context, data);
    }

    public static Intent quoteReportIntent(Context context, OptionalNewsReponseListBean report, Stock stock, HashMap<String, String> articleInfo) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        // Same A-share versus Hong Kong/US split as quoteNewsIntent, here with the notice-detail
        // labels.
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, stock.isHsExchange() ? "个股TAB-公告详情h5(A股)" : "个股TAB-公告详情h5(港美股)");
        // Eight arguments fill the QUOTE_REPORT template, including the PDF link and the event id,
        // name and date. hkUsNoticeIntent fills the same template with an empty PDF slot.
        String url = String.format(DomainUtil.getUrl(PageType.QUOTE_REPORT), report.url, report.pdf_link, stock.name, stock.market, stock.getCode(), report.eventId, report.eventName, report.eventDate);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-公告")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .viewArticleSensorsData(articleInfo)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "公告", report.title, url))
                .build();
        return buildIntent(context, data);
    }

    public static Intent researchReportListIntent(Context context, ResearchReportListInfo info, Stock stock) {
        // The middle RESEARCH_REPORT slot is filled with an empty string here. The report id goes
        // into the first slot and the stock name into the third.
        String url = String.format(DomainUtil.getUrl(PageType.RESEARCH_REPORT), info.id, "", stock.name);
        HashMap<String, String> sensorsData = new HashMap<String, String>();
        // String.valueOf turns the id into text because this map only holds strings. The same id
        // already went into the URL above.
        sensorsData.put("news_id", String.valueOf(info.id));
        // The URL is recorded after formatting, so the analytics entry matches exactly the page
        // that is loaded.
        sensorsData.put("url", url);
        sensorsData.put("title", info.title);
        sensorsData.put("type", "yanbao");
        sensorsData.put("source", "stockpage_yanbao");
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-研报")
                .canReload(false)
                .hasTheme(true)
                .viewArticleSensorsData(sensorsData)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "研报", info.title, url))
                .build();
        return buildIntent(context, data);
    }

    /**
     * 研报详情页
     * @param info 研报信息
     */
    public static Intent recommendResearchReportIntent(Context context, RecommendInfo info, String authorStockGuid, String keshenguid) {
        // info may be null. In that case the second slot becomes an empty string and, further
        // down, the share content becomes empty, so the method never dereferences a null info.
        String url = String.format(DomainUtil.getUrl(PageType.RESEARCH_REPORT), authorStockGuid, info != null ? info.newsId : "", keshenguid);
        HashMap<String, String> sensorsData = new HashMap<String, String>();

        // Analytics entries are added only when info is present; otherwise an empty map is still
        // passed to the builder.
        if (info != null) {
            try {
                // Publisher fields are added only when an author is attached, so reports without
                // an author omit both keys.
                if (info.author != null) {
                    sensorsData.put("publisher_id", info.author.id);
                    sensorsData.put("publisher_name", info.author.name);
                }
                sensorsData.put("news_id", info.newsId);
                sensorsData.put("title", info.title);
                sensorsData.put("type", "yanbao");
                sensorsData.put("source", "tuoshuiyanbao");
                sensorsData.put("url", url);
            } catch (Exception ex) {
                Logger.error("buildResearchReportIntent", ex);
            }
        }

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("研报")
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .viewArticleSensorsData(sensorsData)
                .share(new Share(context.getString(R.string.app_name) + "研报", info != null ? info.title : "", url))
                .build();
        return buildIntent(context, data);
    }

    public static Intent nuggetResearchReportIntent(Context context, ResearchReportNuggetInfo info, String newsId, Stock stock) {
        // A null stock or stock name becomes an empty string, so the third URL slot never receives
        // a null.
        String newsName = stock != null && stock.name != null ? stock.name : "";
        // newsId comes from the argument, not from info, so the URL can be built even when info is
        // null.
        String url = String.format(DomainUtil.getUrl(PageType.RESEARCH_REPORT), newsId, "", newsName);
        HashMap<String, String> sensorsData = new HashMap<String, String>();

        // The analytics map stays empty when info is null, yet the intent is still returned.
        if (info != null) {
            try {
                sensorsData.put("news_id", newsId);
                sensorsData.put("title", info.title);
                sensorsData.put("type", "yanbao");
                sensorsData.put("source", "yanbaojuejin");
                sensorsData.put("url", url);
            } catch (Exception ex) {
                Logger.error("buildResearchReportIntent", ex);
            }
        }

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("研报")
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .viewArticleSensorsData(sensorsData)
                .share(new Share(context.getString(R.string.app_name) + "研报", info != null ? info.title : "", url))
                .build();
        return buildIntent(context, data);
    }


    public static Intent hkUsNewsIntent(Context context, HkUsQuoteNews news, Stock stock) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        // stock must be non-null. The page-title choice mirrors quoteNewsIntent, but here the data
        // comes from HkUsQuoteNews getters.
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, stock.isHsExchange() ? "个股TAB-新闻详情h5(A股)" : "个股TAB-新闻详情h5(港美股)");
        // Base analytics come from buildNewsSensorsData with this screen's source and type. The
        // URL is added after formatting because it does not exist yet at this point.
        HashMap<String, String> sensorParam = buildNewsSensorsData(news, "stockpage_news", "zixun");
        String url = String.format(DomainUtil.getUrl(PageType.QUOTE_NEWS), news.getUrl(), news.getNews_id(), stock.name, stock.market, stock.exchange, stock.getCode());
        sensorParam.put("url", url);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-资讯")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .viewArticleSensorsData(sensorParam)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "资讯", news.getTitle(), url))
                .build();
        return buildIntent(context, data);
    }

    /**
     * Shared by the Hong Kong/US news and notice factories. It returns a new mutable map, so
     * callers can add keys such as "url" without affecting other calls.
     */
    private static HashMap<String, String> buildNewsSensorsData(HkUsQuoteNews news, String source, String type) {
        HashMap<String, String> sensorsData = new HashMap<String, String>();
        String eventId = news.getEventId();
        // TextUtils.isEmpty treats both null and "" as empty, so the event id is used whenever
        // there is no news id. For example, a news id of "" with an event id of "E1" records "E1".
        sensorsData.put("news_id", !TextUtils.isEmpty(news.getNews_id()) ? news.getNews_id() : eventId);
        sensorsData.put("title", news.getTitle());
        sensorsData.put("type", type);
        sensorsData.put("source",source);
        return sensorsData;
    }

    public static Intent hkUsNoticeIntent(Context context, HkUsQuoteNews notice, Stock stock) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, stock.isHsExchange() ? "个股TAB-公告详情h5(A股)" : "个股TAB-公告详情h5(港美股)");
        // Same helper as hkUsNewsIntent, with notice-specific source and type values.
        HashMap<String, String> sensorParam = buildNewsSensorsData(notice, "stockpage_gonggao", "gonggao");
        // The PDF slot of QUOTE_REPORT is passed as an empty string because HkUsQuoteNews is not
        // read for a PDF link. The event fields fill the last three slots.
        String url = String.format(DomainUtil.getUrl(PageType.QUOTE_REPORT), notice.getUrl(), "", stock.name, stock.market, stock.getCode(), notice.getEventId(), notice.getEventName(), notice.getEventDate());
        sensorParam.put("url", url);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(stock.name + "-公告")
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .viewArticleSensorsData(sensorParam)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "公告", notice.getTitle(), url))
                .build();
        return buildIntent(context, data);
    }

    public static Intent financeDetailIntent(Context context, Stock stock, String compareReportDate) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "个股TAB-财务详情h5(A股)");
        // compareReportDate fills the last URL slot and also drives the toolbar title through
        // HsFinancialFragment.getReportTitle.
        String url = String.format(DomainUtil.getUrl(PageType.QUOTE_FINANCE_DETAIL), stock.getMarket(), stock.getCode(), stock.name, compareReportDate);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(HsFinancialFragment.getReportTitle(compareReportDate))
                .subTitle(stock.name + " " + stock.getMarketCode().toUpperCase())
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent financeCourseDetailIntent(Context context, Stock stock, HsFinancialItem financial) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "个股TAB-财务季度详情h5(A股)");
        // The per-item metadata supplies the source, field and precision URL parameters; without
        // it the page cannot be addressed.
        HsFinancialResult.HsFinancialInfo.FinancialItemInfo info = financial.itemInfo;
        // When the item has no info, this returns a bare Intent with no target activity and no
        // "web_data" extra rather than null. The analytics map built above is discarded, and
        // callers cannot assume the result opens the web view.
        if (info == null){
            return new Intent();
        }
        // Seven arguments: market, code, name, report date, then the item's source, field and
        // precision, in the order the QUOTE_FINANCE_COURSE_DETAIL template expects.
        String url = String.format(DomainUtil.getUrl(PageType.QUOTE_FINANCE_COURSE_DETAIL), stock.getMarket(),
                stock.getCode(), stock.name, financial.reportDate, info.source, info.field, info.precision);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(HsFinancialFragment.getReportTitle(financial.reportDate))
                .subTitle(stock.name + " " + stock.getMarketCode().toUpperCase())
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent aboutUsIntent(Context context) {
        // The toolbar title comes from a localized string resource, while the analytics page title
        // below is a fixed literal.
        String title = context.getString(R.string.setting_about_us);
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "关于我们h5");
        // String.format with no arguments still parses the template, so a literal percent sign in
        // the URL must appear as %% and any placeholder would throw
        // MissingFormatArgumentException.
        String url = String.format(DomainUtil.getUrl(PageType.OTHER_ABOUT_US));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent privacyStatementIntent(Context context) {
        String title = context.getString(R.string.setting_privacy_statement);
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "隐私声明");
        // Same zero-argument String.format rule as aboutUsIntent applies to this template.
        String url = String.format(DomainUtil.getUrl(PageType.OTHER_PRIVACY_STATEMENT));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent permissionInstructionIntent(Context context) {
        String title = context.getString(R.string.permission_open_instruction);
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "隐私声明");
        // Same zero-argument String.format rule applies to the permission-instruction template.
        String url = String.format(DomainUtil.getUrl(PageType.PERMISSION_OPEN_INSTRUCTION));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent userAgreementIntent(Context context) {
        String title = context.getString(R.string.setting_user_agreement);
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "用户服务协议h5");
        // Same zero-argument String.format rule applies to the user-agreement template.
        String url = String.format(DomainUtil.getUrl(PageType.OTHER_USER_AGREEMENT));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent titledUrlIntent(Context context, String url, String title, String colomn) {
        // The read event is tracked as soon as the Intent is built, before anything is started, so
        // every call counts as a read.
        saveReadArticleRecord(title, colomn);

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .canReload(false)
                .hasTheme(true)
                .build();

        // A null or empty title switches the built data to show the page's own HTML title. This is
        // set on the built object, after build, rather than through the builder.
        if (TextUtils.isEmpty(title)) {
            data.setShowH5Title(true);
        }
        return buildIntent(context, data);
    }

    /**
     * 跳转推荐文章详情页
     */
    public static Intent recommendArticleIntent(Context context, String title, String articleKeshenGuid, String channelId, int readTime, int screenWidth, String menuId, int userType, RecommendInfo info, String source) {
        // Built before the analytics map so the final URL can be recorded under "url" below. The
        // userType argument is passed on as the template's last value, while the helper computes
        // its own login-based user type separately.
        String url = buildRecommendArticleUrl(articleKeshenGuid, channelId, readTime, screenWidth, menuId, userType);
        HashMap<String, String> sensorData = new HashMap<String, String>();

        // Article details are recorded only when both info and source are present. When info is
        // present but source is null, the map ends up without news_id or title.
        if (info != null && null != source) {
            try {
                if (info.author != null) {
                    sensorData.put("publisher_id", info.author.id);
                    sensorData.put("publisher_name", info.author.name);
                }
                sensorData.put("news_id", info.newsId);
                sensorData.put("title", info.title);
                // type comes from the recommendation itself rather than a fixed string, unlike the
                // research-report factories.
                sensorData.put("type", info.sensorType);
            } catch (Exception ex) {
                Logger.error("buildRecoArticleDetailIntent", ex);
            }
        }

        // Without info, the article GUID stands in as the news id, so the event still carries an
        // identifier.
        if (info == null) {
            sensorData.put("news_id", articleKeshenGuid);
        }
        // column_id, source and url are always written. HashMap accepts null values, so a null
        // menuId or source is stored as a null entry instead of being skipped.
        sensorData.put("column_id", menuId);
        sensorData.put("source", source);
        sensorData.put("url", url);

        // Records the read event using menuId as the column, before the Intent is returned.
        saveReadArticleRecord(title, menuId);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .viewArticleSensorsData(sensorData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);

    }

    /**
     * 记录文章阅读事件
     */
    private static void saveReadArticleRecord(final String articleTitle, final String articleColumn) {
        // Every value is a string. read_time is the current epoch time in milliseconds, for
        // example "1700000000000".
        Map<String, String> map = new HashMap<>();
        map.put("read_time", String.valueOf(System.currentTimeMillis()));
        map.put("article_title", articleTitle);
        // The key keeps the spelling "article_colomn"; event consumers match on the exact key
        // text.
        map.put("article_colomn", articleColumn);
        // Any tracker failure is logged and swallowed, so analytics problems never stop the caller
        // from getting its Intent.
        try {
            FinderPointManager.getInstance().trackEvent("read_article", map);
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public static String buildRecommendArticleUrl(String articleKeshenGuid, String channelId, int readTime,
                                                  int screenWidth, String menuId, int type) {
        // Logged-out users are sent as user type 0; only a logged-in session supplies the real
        // value from the stored user.
        int userType = 0;
        if (UserHelper.getInstance().isLogin()) {
            userType = UserHelper.getInstance().getUser().userType;
        }
        // A null channel becomes an empty string so the URL does not contain the text "null".
        if (channelId == null) {
            channelId = "";
        }

        // The article GUID fills the first two slots, followed by a fixed application identifier
        // and the channel. Next come the app version code as a string and readTime, userType and
        // screenWidth as ints, then menuId and the caller's type. The template's conversions must
        // accept ints in those positions, or String.format throws
        // IllegalFormatConversionException.
        return String.format(DomainUtil.getUrl(PageType.RECOMMEND_ARTICLE), articleKeshenGuid, articleKeshenGuid,
                "com.soltetec.kepler", channelId, String.valueOf(DeviceUtils.getVersionCode()), readTime, userType, screenWidth, menuId, type);
    }

    public static Intent usHkArticleIntent(Context context, String title, String id, String keshenid, HashMap<String, String> sensorData) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "头条tab-港美股文章详情页");
        // Only the two ids enter the URL; the caller's analytics map is passed through unchanged
        // below.
        String url = String.format(DomainUtil.getUrl(PageType.RECOMMEND_US_HK_ARTICLE), id, keshenid);

        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .viewArticleSensorsData(sensorData)
                .build();

        return buildIntent(context, data);
    }

    public static Intent disclaimerIntent(Context context) {
        // The URL is used exactly as returned, with no String.format pass, so percent signs in it
        // need no escaping.
        String url = DomainUtil.getUrl(PageType.DISCLAIMER);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title("免责声明").build();
        return buildIntent(context, data);
    }

    public static Intent selectStockHotExplainIntent(Context context, String title, String id) {
        // The single id argument fills the SELECT_STOCK_HOT_EXPLAIN template; the caller-supplied
        // title is shown as given.
        String url = String.format(DomainUtil.getUrl(PageType.SELECT_STOCK_HOT_EXPLAIN), id);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title(title).build();
        return buildIntent(context, data);
    }

    public static Intent teacherLiveRoomIntent(Context context, String title, String userId, String room, int userType) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "老师发布页-直播室");
        // The device id is read from the Context at call time and appended as the fourth template
        // argument after the user id, room and user type.
        String url = String.format(DomainUtil.getUrl(PageType.TEACHER_LIVE_ROOM), userId, room, userType, DeviceUtils.getDeviceId(context));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent hotTopicIntent(Context context, String id, String topicName) {
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "主题详情—相关新闻H5");
        String url = String.format(DomainUtil.getUrl(PageType.HOT_TOPIC_NEWS), id);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(topicName)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.TEXT_RESIZE.getValue())
                .share(new Share(context.getString(R.string.app_name) + "资讯", "", url))
                .build();
        return buildIntent(context, data);
    }

    public static Intent rankingIntent(Context context, int id) {
        // The int id fills the template directly, so its placeholder must accept an integer, such
        // as %d or %s.
        String url = String.format(DomainUtil.getUrl(PageType.TD_ACTIVITY_RANKING), id);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title("排行榜").build();
        return buildIntent(context, data);
    }

    public static Intent bonusIntent(Context context) {
        String url = DomainUtil.getUrl(PageType.TD_ACTIVITY_BONUS);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title("我的奖金").build();
        return buildIntent(context, data);
    }

    public static Intent lotteryIntent(Context context) {
        String url = DomainUtil.getUrl(PageType.TD_ACTIVITY_LOTTERY);
        // No fixed title is set; canShowH5Title(true) is enabled instead, unlike the other
        // activity pages.
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).canShowH5Title(true).build();
        return buildIntent(context, data);
    }

    public static Intent activityRuleIntent(Context context) {
        String url = DomainUtil.getUrl(PageType.TD_ACTIVITY_RULE);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title("规则介绍").build();
        return buildIntent(context, data);
    }

    public static Intent gameGoldIntent(Context context) {
        String url = DomainUtil.getUrl(PageType.GAME_GOLD);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url).title("交易规则").build();
        return buildIntent(context, data);
    }

    public static Intent intelligentLookIntent(Context context, String url, String title, String keyStr) {
        HashMap<String, String> intelligentParams = new HashMap<String, String>();
        // The caller's key string is the only analytics entry, stored under "tag".
        intelligentParams.put("tag", keyStr);
        WebViewData webViewData = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .share(new Share("", ""))
                .viewArticleSensorsData(intelligentParams)
                .rightAction(RightAction.INTELLIGENT_LOOK.getValue())
                .build();
        return buildIntent(context, webViewData);
    }

    public static Intent hsFinancialReportIntent(Context context, String title, String reportType, Stock stock) {
        HashMap<String, Object> otherData = new HashMap<String, Object>();
        // The stock is wrapped in WebViewDataStock and keyed by OPTIONAL_STOCK, pairing with the
        // OPTIONAL_STOCK_SETTING right action set below.
        otherData.put(OtherDataType.OPTIONAL_STOCK.getValue(), new WebViewDataStock(stock));
        // The last argument concatenates name, symbol in parentheses, and report type. For
        // example, name "X", symbol "600000" and type "Y" give "X(600000)Y", which is also the
        // share title.
        final String reposrtUrl = String.format(DomainUtil.getUrl(PageType.HS_FINANCIAL_REPORT), stock.symbol, stock.market, stock.name, stock.name + "(" + stock.symbol + ")" + reportType);
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, reposrtUrl)
                .title(title)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.OPTIONAL_STOCK_SETTING.getValue())
                .withOtherData(otherData)
                .share(new Share(stock.name + "(" + stock.symbol + ")" + reportType, "一图读财报", reposrtUrl))
                .build();
        return buildIntent(context, data);
    }

    public static Intent logoutIntent(Context context) {
        String title = context.getString(R.string.setting_user_logout);
        HashMap<String, Object> sensorsData = new HashMap<String, Object>();
        sensorsData.put(SensorsDataConstant.KEY_PAGE_TITLE, "账号注销h5");
        // Same zero-argument String.format rule applies to the logout template.
        String url = String.format(DomainUtil.getUrl(PageType.OTHER_LOGOUT));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .withSensorsData(sensorsData)
                .canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }

    public static Intent simulateRuleIntent(Context context, String title) {
        // Zero-argument String.format again. This page uses TEXT_SIZE_SETTING rather than the
        // TEXT_RESIZE action used by the article pages.
        String url = String.format(DomainUtil.getUrl(PageType.SIMULATE_RULE));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.TEXT_SIZE_SETTING.getValue())
                .build();
        return buildIntent(context, data);
    }

    public static Intent aTradeRulesIntent(Context context, String title) {
        // Same zero-argument format and TEXT_SIZE_SETTING action as simulateRuleIntent.
        String url = String.format(DomainUtil.getUrl(PageType.A_TRADE_RULES));
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .canReload(false)
                .hasTheme(true)
                .rightAction(RightAction.TEXT_SIZE_SETTING.getValue())
                .build();
        return buildIntent(context, data);
    }

    /**
     * 带右上角Action的webview
     */
    public static Intent titledUrlWithActionIntent(Context context, String title, String url, String rightActionStr) {
        // The right action is taken as a raw string rather than from RightAction, so the caller
        // must pass a value that WebViewData recognizes.
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title(title)
                .canReload(false)
                .hasTheme(true)
                .rightAction(rightActionStr)
                .build();
        return buildIntent(context, data);
    }

    public static Intent internalFileIntent(Context context, String url) {
        // The caller's URL is loaded as given under a fixed title, with reload disabled and
        // theming enabled.
        WebViewData data = new WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .title("内部文件").canReload(false)
                .hasTheme(true)
                .build();
        return buildIntent(context, data);
    }
}
