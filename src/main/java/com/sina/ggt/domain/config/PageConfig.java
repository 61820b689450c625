/*
 * Keeps two lookup tables of page address templates, one for production hosts and one for staging
 * hosts, each keyed by a DomainKey constant taken from PageType. Shared base strings are joined
 * into prefixes at class load, and each map's instance initializer stores one template per key.
 * getDomain picks a table by its boolean flag and returns it whole, and the caller then reads
 * entries by key. Many templates carry %s and %d specifiers in java.util.Formatter syntax, so a
 * caller must fill them in order, and nothing in this class fills or encodes them. Both maps
 * register the same set of keys.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainKey;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务详细信息
 */
public final class PageConfig {

    /**
     * The only public base, so code outside this class can build on it. The TEST map also uses it
     * for SHARE_STOCK_GAME, so that page resolves to the same address in both modes.
     */
    public static final String PRODUCTS_UPLOAD = "https://files.example/";
    /**
     * Base for most production entries, through PRODUCTS_PATH_PRE and PRODUCT_H5 and directly for
     * the live room page.
     */
    private static final String PRODUCTS = "https://cdn.example/";
    private static final String PRODUCTS_NEWS = PRODUCTS + "rjhy/jrzg-news-h5/index.html?";
    /**
     * Read only by the production AI_EXAMINE_RESULT entry. The TEST entry instead joins TESTS with
     * a "jsapp/rjhy/ai-diagnosis" path.
     */
    private static final String PRODUCTS_AI = "https://diagnosis.example/";
    private static final String PRODUCTS_PATH_PRE = PRODUCTS + "rjhy/jrzg-app-h5";
    private static final String PRODUCT_H5 = PRODUCTS_PATH_PRE + "/index.html?";

    private static final String TESTS = "http://staging.example/";
    private static final String TESTS_NEWS = TESTS + "rjhy/jrzg-news-h5/index.html?";
    private static final String TESTS_PATH_PRE = TESTS + "rjhy/jrzg-app-h5";
    private static final String TEST_H5 = TESTS_PATH_PRE + "/index.html?";

    private static final String PROJECT_CONF = "jrzg-app-h5";

    /**
     * Read only by the production NEWS_ARTICLE_DETAIL entry. The TEST entry puts "jrzgArticle?..."
     * straight under the TESTS root instead.
     */
    private static final String ARTICLE_PRODUCTS = "https://articles.example/";

    /**
     * The private constructor blocks instances, so the maps are reached only through the static
     * getDomain.
     */
    private PageConfig() {
    }


    /**
     * Returns the same map instance on every call, not a copy: true selects TEST and false selects
     * PRODUCT. Reading a key that neither map holds gives null, following Map.get. The method has
     * package access, so only classes in this package can call it.
     */
    static Map<DomainKey, String> getDomain(boolean useTest) {
        return useTest ? TEST : PRODUCT;
    }


    /**
     * An anonymous HashMap subclass whose instance initializer runs every put once, when the class
     * is initialised. The TEST map holds the same keys, so a key added here must also go there, or
     * a lookup in test mode returns null for it.
     */
    private static final Map<DomainKey, String> PRODUCT = new HashMap<DomainKey, String>() {
        {
            /**行情*/
            put(PageType.QUOTE_NEWS, PRODUCT_H5 + "newsUrl=%s&newsId=%s&name=%s&market=%s&exchange=%s&symbol=%s#/news/article");
            // Eight %s specifiers filled in order from url through eventDate. A caller's arguments
            // must follow this order, and the TEST twin keeps the same order, so one call site
            // fits both modes.
            put(PageType.QUOTE_REPORT, PRODUCT_H5 + "url=%s&pdf_link=%s&name=%s&market=%s&symbol=%s&eventId=%s&eventName=%s&eventDate=%s#/report/article");
            // isHk uses %d. If filled with String.format it needs an integral argument, and a
            // String there throws IllegalFormatConversionException. Example: ("m", "s", "n", 1)
            // yields "...index.html?market=m&symbol=s&name=n&isHk=1#/stock-info".
            put(PageType.QUOTE_GMG_INFO, PRODUCT_H5 + "market=%s&symbol=%s&name=%s&isHk=%d#/stock-info");
            put(PageType.QUOTE_GMG_FINANCE, PRODUCT_H5 + "market=%s&symbol=%s&name=%s&isHk=%d#/finance");
            put(PageType.QUOTE_FINANCE_DETAIL, PRODUCT_H5 + "market=%s&symbol=%s&stockname=%s&sourceType=%s#hs-finance-detail");
            put(PageType.QUOTE_FINANCE_COURSE_DETAIL, PRODUCT_H5 + "market=%s&symbol=%s&stockname=%s&sourceType=%s&source=%s&field=%s&precision=%s#/hs-finance-detail/course");
            put(PageType.QUOTE_GMG_INTRO_DETAIL, PRODUCT_H5 + "title=%s&type=%s&market=%s&symbol=%s#gmg-brief-detail");
            put(PageType.QUOTE_ETF_INTRO, PRODUCT_H5 + "symbol=%s#/ETF-brief");
            put(PageType.HS_FINANCIAL_REPORT, PRODUCT_H5 + "symbol=%s&market=%s&name=%s&caiwu=%s#/financial-report");
            /**其他*/
            put(PageType.OTHER_ABOUT_US, PRODUCTS_PATH_PRE + "/static/about-us.html");
            // The static pages in this group hold no specifiers, so they work as complete
            // addresses without formatting.
            put(PageType.OTHER_LOGOUT, PRODUCTS_PATH_PRE + "/static/account-destory.html");
            put(PageType.OTHER_PRIVACY_STATEMENT, PRODUCTS_PATH_PRE + "/static/privacy-policy.html");
            put(PageType.OTHER_USER_AGREEMENT, PRODUCTS_PATH_PRE + "/static/user-agreement.html");
            put(PageType.DISCLAIMER, PRODUCTS_PATH_PRE + "/static/disclaimer.html");
            put(PageType.OTHER_PRIVACY_POLICY_DISCLAIMER, PRODUCTS_PATH_PRE + "/static/privacy-policy-disclaimer.html");
            // Joins PRODUCTS_PATH_PRE rather than PRODUCT_H5, so there is no "?" before the "#"
            // route here.
            put(PageType.PERMISSION_OPEN_INSTRUCTION, PRODUCTS_PATH_PRE + "/index.html#/permission-open");
            /**普通视频列表*/
            put(PageType.NEWS_ARTICLE_DETAIL, ARTICLE_PRODUCTS + "jrzgArticle?id=%s&columnCode=%s&token=%s&isHot=%s&is724=%s&position=%s&ytxSource=%s&toComment=%s&isPush=%s");
            // No specifiers. Joining onto PRODUCT_H5 gives "...index.html?#videos-detail", which
            // has an empty query before the route.
            put(PageType.NEWS_VIDEO_DETAIL, PRODUCT_H5 + "#videos-detail");
            /**推荐模块跳转*/
            put(PageType.RECOMMEND_ARTICLE, PRODUCTS_PATH_PRE + "/staticdetail/%s.html?newsId=%s&applicationCode=%s&userToken=%s&serverId=%s&newDetail=%d&showPermission=%d&toComment=%d&columnCode=%s&recommedHide=%d");
            // Both values go in raw. If url holds a full address with its own "?" or "&", it
            // merges into this query unless the caller encodes it first.
            put(PageType.RECOMMEND_US_HK_ARTICLE, PRODUCT_H5 + "newsType=%s&url=%s#/gmg-news-detail");
            put(PageType.RECOMMEND_VIDEO_DETAIL, PRODUCT_H5 + "applicationCode=%s&newsId=%s&userToken=%s&serverId=%s#/videos-detail");
            /**直播间*/
            put(PageType.TEACHER_LIVE_ROOM, PRODUCTS + "rjhy/app-live-common/index.html?r=%s&type=light&roomToken=%s&companyId=%s&platform=%s#/");
            /**选股*/
            put(PageType.SELECT_STOCK_GLXG, PRODUCTS_PATH_PRE + "/index.html#/themeStock");
            // One %s for nounsType, followed by the "#/stock-nouns-explain" route.
            put(PageType.SELECT_STOCK_HOT_EXPLAIN, PRODUCT_H5 +"nounsType=%s#/stock-nouns-explain");
            /**AI诊股*/
            put(PageType.AI_EXAMINE_RESULT, PRODUCTS_AI + "rjhy/ai-diagnosis/index.html?market=%s&stockCode=%s&token=%s&appCode=%s#/jrzgDiagnosis");
            /**文章*/
            put(PageType.HOT_TOPIC_NEWS, PRODUCT_H5 + "newsId=%s#/news/article");
            // Three %s filled in order: reportId, newsId, then name.
            put(PageType.RESEARCH_REPORT, PRODUCT_H5 + "reportId=%s&newsId=%s&name=%s#/research/article");
            /**小程序*/
            put(PageType.MINI_INDEX, "pagesA/topLine/index");
            // The mini program entries have no host and are stored with the same strings in both
            // maps, so useTest has no effect on them.
            put(PageType.MINI_VIDEO_DETAIL, "/pagesA/video/index?videoId=%s&isApp=true");
            put(PageType.MINI_STOCK_DETAIL, "pagesA/marketDetail/index?code=%s&ei=%s&exchange=%s&market=%s&name=%s");
            // Eighteen specifiers. The seventh, isPhone, is %d and the other seventeen are %s, so
            // arguments must arrive in exactly that order.
            put(PageType.MINI_CONTACT, "pagesA/contact/index?pkg=%s&version=%s&chanel=%s&qrcodeUrl=%s&channel=%s&type=%s&isPhone=%d&source=%s&deviceId=%s&qrcodeType=%s&bid=%s&oaId=%s&newsContentUrl=%s&userToken=%s&newsContentUrlNoMask=%s&position=%s&phone=%s&business=%s");
            // An absolute address written out in full rather than built from PRODUCTS_UPLOAD. Its
            // eleven specifiers match the first eleven of MINI_CONTACT in name and order, ending
            // at bid.
            put(PageType.WX_ONCE_MESSAGE, "https://files.example/production/static/jfzt/landPage.html?pkg=%s&version=%s&chanel=%s&qrcodeUrl=%s&channel=%s&type=%s&isPhone=%d&source=%s&deviceId=%s&qrcodeType=%s&bid=%s");
            //开户
            put(PageType.OPEN_ACCOUNT, "https://account.example:12203/m/open/views/account/index.html?isSdk=1&channel=5012");
            // Sits on a host of its own outside the shared bases. The TEST map points this key at
            // the staging host instead.
            put(PageType.CHART_DETAIL_F10, "https://contracts.example/td-app-h5/index.html?type=%s#/contractProperties");
            //仿真广场&资产
            put(PageType.SIMULATE_RULE, PRODUCT_H5 + "#/trade-rules-xl");
            // type uses %d, so an integral argument is needed when filled with String.format.
            put(PageType.TD_ACTIVITY_RANKING, PRODUCT_H5 + "type=%d#/ranking-page");
            put(PageType.TD_ACTIVITY_BONUS, PRODUCT_H5 + "#/bonus-page");
            put(PageType.TD_ACTIVITY_LOTTERY, PRODUCT_H5 + "#/act-lottery");
            put(PageType.TD_ACTIVITY_LOTTERY_RECORD, PRODUCT_H5 + "#/act-lottery-record");
            put(PageType.TD_ACTIVITY_RULE, PRODUCT_H5 + "#/activity-rule");
            put(PageType.TD_ACTIVITY_DEAL_RULE, PRODUCT_H5 + "#/trading-rule");
            put(PageType.TD_ACTIVITY_PREVIEW, PRODUCT_H5 + "#/tthj-activity");
            /**轮播主题*/
            put(PageType.NEWS_THEME_DETAIL, PRODUCTS_PATH_PRE + "/index.html?columnCode=%s#/themeShare");
            /**话题*/
            put(PageType.NEWS_TOPIC_DETAIL, PRODUCTS_PATH_PRE + "/index.html?newsId=%s&ytxSource=%s#/topicDetail");
            /**金融资产*/
            //A股交易规则
            put(PageType.A_TRADE_RULES, PRODUCTS_UPLOAD + "integration/rule/agu.html");
            //炒股赢钱流程说明
            put(PageType.GAME_GOLD, PRODUCTS_UPLOAD + "integration/rule/td.html");
            //抽奖
            put(PageType.GAME_LOTTERY, PRODUCTS_UPLOAD + "integration/rule/choujiang.html");
            //比赛规则
            put(PageType.GAME_RULES, PRODUCTS_UPLOAD + "integration/rule/game.html");
            //排名介绍
            put(PageType.A_RANK_INTRODUCTION, PRODUCTS_UPLOAD + "integration/rule/sort.html");
            //邀请规则
            put(PageType.INVITE_RULE, PRODUCTS_UPLOAD + "integration/rule/invert.html");
            //我的现金奖励
            put(PageType.MY_BONUS, PRODUCTS_PATH_PRE + "/trading.html?source=%s#/trading/myBouns");
            //活动抽奖
            put(PageType.ACTIVITY_LOTTERY, PRODUCTS_PATH_PRE + "/trading.html?source=%s#/trading/activitylottery");
            //排行榜
            put(PageType.LEADER_BOARD, PRODUCTS_PATH_PRE + "/trading.html?source=%s&nav=%s&tab=%s#/trading/leaderboard");
            //邀请好友
            put(PageType.INVITE_FRIEND, PRODUCTS_PATH_PRE + "/trading.html?source=%s#/trading/inviteFriend");
            //我的邀请
            put(PageType.MY_INVITE, PRODUCTS_PATH_PRE + "/trading.html#/trading/myInvite");
            //邀请奖励
            put(PageType.INVITE_BONUS, PRODUCTS_PATH_PRE + "/trading.html#/trading/inviteBouns");
            //签到
            put(PageType.ACTIVITY_SIGN_IN, PRODUCTS_PATH_PRE + "/trading.html?source=%s#/trading/activitySignin");
            //炒股赢钱活动说明
            put(PageType.SHARE_STOCK_GAME, PRODUCTS_UPLOAD + "production/gwzbs_share/gwzbs.html");
            //现金交易记录
            put(PageType.CASH_RECORD, PRODUCTS_PATH_PRE + "/trading.html#/trading/bounsHistory");
        }
    };

    /**
     * Staging table built the same way as PRODUCT and holding the same set of keys. Some entries,
     * such as the mini program paths, WX_ONCE_MESSAGE, OPEN_ACCOUNT and SHARE_STOCK_GAME, store
     * strings equal to their production twins.
     */
    private static final Map<DomainKey, String> TEST = new HashMap<DomainKey, String>() {
        {
            /**行情*/
            put(PageType.QUOTE_NEWS, TEST_H5 + "newsUrl=%s&newsId=%s&name=%s&market=%s&exchange=%s&symbol=%s#/news/article");
            // The specifier order matches the production QUOTE_REPORT, so the same arguments
            // format either template.
            put(PageType.QUOTE_REPORT, TEST_H5 + "url=%s&pdf_link=%s&name=%s&market=%s&symbol=%s&eventId=%s&eventName=%s&eventDate=%s#/report/article");
            put(PageType.QUOTE_GMG_INFO, TEST_H5 + "market=%s&symbol=%s&name=%s&isHk=%d#/stock-info");
            put(PageType.QUOTE_GMG_FINANCE, TEST_H5 + "market=%s&symbol=%s&name=%s&isHk=%d#/finance");
            put(PageType.QUOTE_FINANCE_DETAIL, TEST_H5 + "market=%s&symbol=%s&stockname=%s&sourceType=%s#hs-finance-detail");
            put(PageType.QUOTE_FINANCE_COURSE_DETAIL, TEST_H5 + "market=%s&symbol=%s&stockname=%s&sourceType=%s&source=%s&field=%s&precision=%s#/hs-finance-detail/course");
            put(PageType.QUOTE_GMG_INTRO_DETAIL, TEST_H5 + "title=%s&type=%s&market=%s&symbol=%s#gmg-brief-detail");
            put(PageType.QUOTE_ETF_INTRO, TEST_H5 + "symbol=%s#/ETF-brief");
            put(PageType.HS_FINANCIAL_REPORT, TEST_H5 + "symbol=%s&market=%s&name=%s&caiwu=%s#/financial-report");
            /**其他*/
            put(PageType.OTHER_ABOUT_US, TESTS_PATH_PRE + "/static/about-us.html");
            put(PageType.OTHER_LOGOUT, TESTS_PATH_PRE + "/static/account-destory.html");
            put(PageType.OTHER_PRIVACY_STATEMENT, TESTS_PATH_PRE + "/static/privacy-policy.html");
            put(PageType.OTHER_USER_AGREEMENT, TESTS_PATH_PRE + "/static/user-agreement.html");
            put(PageType.DISCLAIMER, TESTS_PATH_PRE + "/static/disclaimer.html");
            put(PageType.OTHER_PRIVACY_POLICY_DISCLAIMER, TESTS_PATH_PRE + "/static/privacy-policy-disclaimer.html");
            put(PageType.PERMISSION_OPEN_INSTRUCTION, TESTS_PATH_PRE + "/index.html#/permission-open");
            /**普通视频列表*/
            put(PageType.NEWS_ARTICLE_DETAIL, TESTS + "jrzgArticle?id=%s&columnCode=%s&token=%s&isHot=%s&is724=%s&position=%s&ytxSource=%s&toComment=%s&isPush=%s");
            put(PageType.NEWS_VIDEO_DETAIL, TEST_H5 + "#videos-detail");
            /**推荐模块跳转*/
            put(PageType.RECOMMEND_ARTICLE, TESTS_PATH_PRE + "/staticdetail/%s.html?newsId=%s&applicationCode=%s&userToken=%s&serverId=%s&newDetail=%d&showPermission=%d&toComment=%d&columnCode=%s&recommedHide=%d");
            /**海外文章*/
            put(PageType.RECOMMEND_US_HK_ARTICLE, TEST_H5 + "newsType=%s&url=%s#/gmg-news-detail");
            /**推荐模块跳转*/
            put(PageType.RECOMMEND_VIDEO_DETAIL, TEST_H5 + "applicationCode=%s&newsId=%s&userToken=%s&serverId=%s#/videos-detail");
            /**直播间*/
            put(PageType.TEACHER_LIVE_ROOM, TESTS + "rjhy/app-live-common/index.html?r=%s&type=light&roomToken=%s&companyId=%s&platform=%s#/");
            /**AI诊股*/
            put(PageType.AI_EXAMINE_RESULT, TESTS + "jsapp/rjhy/ai-diagnosis/index.html?market=%s&stockCode=%s&token=%s&appCode=%s#/jrzgDiagnosis");
            /**选股*/
            put(PageType.SELECT_STOCK_GLXG, TESTS_PATH_PRE + "/index.html#/themeStock");
            put(PageType.SELECT_STOCK_HOT_EXPLAIN, TEST_H5 +"nounsType=%s#/stock-nouns-explain");
            /**文章*/
            put(PageType.HOT_TOPIC_NEWS, TEST_H5 + "newsId=%s#/news/article");
            put(PageType.RESEARCH_REPORT, TEST_H5 + "reportId=%s&newsId=%s&name=%s#/research/article");
            /**小程序*/
            put(PageType.MINI_INDEX, "pagesA/topLine/index");
            put(PageType.MINI_VIDEO_DETAIL, "/pagesA/video/index?videoId=%s&isApp=true");
            put(PageType.MINI_STOCK_DETAIL, "pagesA/marketDetail/index?code=%s&ei=%s&exchange=%s&market=%s&name=%s");
            put(PageType.MINI_CONTACT, "pagesA/contact/index?pkg=%s&version=%s&chanel=%s&qrcodeUrl=%s&channel=%s&type=%s&isPhone=%d&source=%s&deviceId=%s&qrcodeType=%s&bid=%s&oaId=%s&newsContentUrl=%s&userToken=%s&newsContentUrlNoMask=%s&position=%s&phone=%s&business=%s");
            put(PageType.WX_ONCE_MESSAGE, "https://files.example/production/static/jfzt/landPage.html?pkg=%s&version=%s&chanel=%s&qrcodeUrl=%s&channel=%s&type=%s&isPhone=%d&source=%s&deviceId=%s&qrcodeType=%s&bid=%s");
            //开户
            put(PageType.OPEN_ACCOUNT, "https://account.example:12203/m/open/views/account/index.html?isSdk=1&channel=5012");
            // The same query and route as the production entry, under the staging host and a
            // "rjhy/" path.
            put(PageType.CHART_DETAIL_F10, "http://staging.example/rjhy/td-app-h5/index.html?type=%s#/contractProperties");
            //仿真广场&收益页
            put(PageType.SIMULATE_RULE, TEST_H5 + "#/trade-rules-xl");
            // Like the production entry, type is %d and the remaining activity pages take no
            // arguments.
            put(PageType.TD_ACTIVITY_RANKING, TEST_H5 + "type=%d#/ranking-page");
            put(PageType.TD_ACTIVITY_BONUS, TEST_H5 + "#/bonus-page");
            put(PageType.TD_ACTIVITY_LOTTERY, TEST_H5 + "#/act-lottery");
            put(PageType.TD_ACTIVITY_LOTTERY_RECORD, TEST_H5 + "#/act-lottery-record");
            put(PageType.TD_ACTIVITY_RULE, TEST_H5 + "#/activity-rule");
            put(PageType.TD_ACTIVITY_DEAL_RULE, TEST_H5 + "#/trading-rule");
            put(PageType.TD_ACTIVITY_PREVIEW, TEST_H5 + "#/tthj-activity");
            /**话题*/
            put(PageType.NEWS_TOPIC_DETAIL, TESTS_PATH_PRE + "/index.html?newsId=%s&ytxSource=%s#/topicDetail");
            /**轮播主题*/
            put(PageType.NEWS_THEME_DETAIL, TESTS_PATH_PRE + "/index.html?columnCode=%s#/themeShare");
            /**金融资产*/
            put(PageType.A_TRADE_RULES, "https://files.example/integration/rule/agu.html");
            // These literals equal PRODUCTS_UPLOAD plus the same "integration/rule/..." paths, so
            // the rule pages resolve to identical addresses whichever map is chosen.
            put(PageType.GAME_GOLD, "https://files.example/integration/rule/td.html");
            put(PageType.GAME_LOTTERY, "https://files.example/integration/rule/choujiang.html");
            put(PageType.GAME_RULES, "https://files.example/integration/rule/game.html");
            //排名介绍
            put(PageType.A_RANK_INTRODUCTION, "https://files.example/integration/rule/sort.html");
            //邀请规则
            put(PageType.INVITE_RULE, "https://files.example/integration/rule/invert.html");
            //我的现金奖励
            put(PageType.MY_BONUS, TESTS_PATH_PRE + "/trading.html?source=%s#/trading/myBouns");
            //排行榜
            put(PageType.LEADER_BOARD, TESTS_PATH_PRE + "/trading.html?source=%s&nav=%s&tab=%s#/trading/leaderboard");
            //活动抽奖
            put(PageType.ACTIVITY_LOTTERY, TESTS_PATH_PRE + "/trading.html?source=%s#/trading/activitylottery");
            //邀请好友
            put(PageType.INVITE_FRIEND, TESTS_PATH_PRE + "/trading.html?source=%s#/trading/inviteFriend");
            //我的邀请
            put(PageType.MY_INVITE, TESTS_PATH_PRE + "/trading.html#/trading/myInvite");
            //邀请奖励
            put(PageType.INVITE_BONUS, TESTS_PATH_PRE + "/trading.html#/trading/inviteBouns");
            //签到
            put(PageType.ACTIVITY_SIGN_IN, TESTS_PATH_PRE + "/trading.html?source=%s#/trading/activitySignin");
            //炒股赢钱活动说明
            put(PageType.SHARE_STOCK_GAME, PRODUCTS_UPLOAD + "production/gwzbs_share/gwzbs.html");
            //现金交易记录
            put(PageType.CASH_RECORD, TESTS_PATH_PRE + "/trading.html#/trading/bounsHistory");
        }
    };

}
