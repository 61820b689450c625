/*
 * Maps each page an in-app link can open to its path. fromPath turns a link's path back into a
 * page by scanning every constant in declaration order and returning the first one whose path
 * matches exactly, ignoring case.
 */
package com.soltetec.newstar.provider.navigations;

import android.text.TextUtils;

/**
 * Pages an in-app link can open. A link is the app scheme and host followed by the page's path,
 * e.g. "ytx://com.nortevio.newbee/web?url=...", and the query carries the page's parameters.
 */
public enum AppPage {
    /**
     * NuggetNavigationMessage parcels a page by its constant name and reads it back with valueOf,
     * so these names must stay in step with what is written.
     */
    INDEX("/index"),
    OPTIONAL_LIST("/optional"),
    QUOTE_LIST("/quote"),
    INDEX_CLOUD_MAP("/cloudmap"),
    QUOTE_DETAIL_INDIVIDUAL_GMG("/quote/gmg"),
    QUOTE_DETAIL_INDIVIDUAL("/quote/detail"),
    CHOICE_LIST("/choice"),
    CHAT_LIST("/chatlist"),
    LIVE_COMMENTARY("/livecommentary"),
    DAILY_BEST_STOCK("/dailybeststock"),
    AUDIOS("/audios"),
    SECTOR("/sector"),
    LZYX("/lzyx"),
    JYJH("/jyjh"),
    SEARCH("/search"),
    MINE("/mine"),
    LOGIN("/login"),
    WEB("/web"),
    GODEYE("/godeye"),
    AIEXAMINE("/aiexamine"),
    GOLDWASHINGS("/goldwashings"),
    QUANTIZATION("/quantization"),
    BULLANDBEAR("/bullandbear"),
    PEOPLE("/people"),
    COLUMN_DETAIL("/columndetail"),
    VIDEO("/video"),
    VIWEPOINT("/viewpoint"),
    HOTTOPIC("/hottopic"),
    HOTTOPICDETAIL("/hottopicdetail"),
    REPORTCHOICE("/reportchoice"),
    REPORTNUGGET("/reportnugget"),
    SPECIALSTICK("/specialstock"),
    SUBJECT_LIST("/subjectlist"),
    AI_CHOOSE("/aichoose"),
    STRATEGY_CHOOSE("/strategychoose"),
    CHOOSE_STOCK("/choosestock"),
    LIVE_ROOM_NEW("/liveroom"),
    CHAT("/chat"),
    CONVERSATION_LIST("/conversationlist"),
    SIMULATION_HOME("/simulationhome"),
    MINIPROGRAM("/miniprogram"),
    STOCK_PAGE("/stockpage"),
    WECHAT_SUBSCRIBE_MSG("/wechatsubscribemsg"),
    GOD_EYE_RESULT("/godeyeresult"),
    STOCK_TRADE("/stocktrade"),
    STOCK_TRADE_GAME("/stocktradegame"),
    MY_STOCK_TRADE("/mystocktrade"),
    PERSONAL_SCORE("/personalscore");

    private final String path;

    AppPage(String path) {
        this.path = path;
    }

    public String path() {
        return path;
    }

    /**
     * The page with this path, letter case and a trailing "/" ignored; null when none matches.
     */
    public static AppPage fromPath(String path) {
        // A null or empty path gives null before any scan.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Only one trailing slash is dropped, and a lone "/" is kept. For example, "/Web/" becomes
        // "/Web" and matches WEB; "/web//" becomes "/web/" and matches nothing; "/" stays "/" and
        // matches no page.
        String normalized = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        // Matching is whole-path, not prefix: "/quote/detail" matches only
        // QUOTE_DETAIL_INDIVIDUAL, never QUOTE_LIST.
        for (AppPage page : values()) {
            if (page.path.equalsIgnoreCase(normalized)) {
                return page;
            }
        }
        return null;
    }
}
