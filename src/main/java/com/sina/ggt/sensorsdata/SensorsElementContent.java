/*
 * Groups string literals into public nested interfaces, one per screen or feature area, each field
 * a name for one fixed value. Nothing here runs: there are no methods, no shared mutable state and
 * no required call order. Each field is a compile-time constant, so Java copies its literal into
 * every class that reads it. Changing a value therefore takes effect in a caller only after that
 * caller is recompiled. Renaming a field changes only source references and leaves the string
 * itself untouched.
 */
package com.sina.ggt.sensorsdata;

/**
 * The outer class declares no fields or methods of its own. Interfaces nested in a class are
 * implicitly static, so members are reached as SensorsElementContent.Group.FIELD without creating
 * an instance.
 */
public class SensorsElementContent {

    /**
     * 模拟炒股游戏
     */
    public interface SimulateTradeGame {
        /**
         * Interface fields are implicitly public, static and final, which is why no modifier is
         * written here or in any interface below. Every field must therefore be initialised where
         * it is declared.
         */
        String MINE = "mine";
        String FRIEND_CIRCLE = "friendCircle";
        String INVITE_FRIENDS = "invite_friends";
        String WECHAT_FRIENDS = "wechatFriends";
        String WEIBO = "weibo";
        /**
         * The constant named Astock keeps the mixed case of its value. String.equals is
         * case-sensitive, so Astock and astock would never match.
         */
        String Astock = "Astock";
        String TD = "TD";
        String ASTOCK_TAB_UP = "Astock_tab_up";
        String ASTOCK_TAB_DOWN = "Astock_tab_down";
        String MY_SIMULATION_BANNER = "my_simulation_banner";
        String DOWN_BUTTON = "down_button";
        String UP_BUTTON = "up_button";
        String STOCK_PAGE_BANNER = "stock_page_banner";
        String STOCK_CONTEST = "stock_contest";
        String CONTEST_RANKING_LIST = "contest_ranking _list";
        String CONTEST_BOTTOM_ICON = "contest_bottom_icon";
        /**
         * This CLICK_ADVPIC holds clicks_advpic, while HomeElementContent.CLICK_ADVPIC holds
         * click_advpic. They are two different strings, so the constants are not interchangeable
         * even though they share a simple name.
         */
        String CLICKS_ADVPIC = "clicks_advpic";
        /**
         * The four search-box values share the _search_box suffix and differ only in the prefix
         * before it. Each is a separate literal, so a new page needs a new constant rather than a
         * suffix built at runtime.
         */
        String HEADLINE_SEARCH_BOX = "headline_search_box";
        String HOME_SEARCH_BOX = "home_search_box";
        String SELECTD_SEARCH_BOX = "selectd_search_box";
        String MARKET_SEARCH_BOX = "market_search_box";

        /**
         * The five values after the blank line include the bare words type and title. A static
         * import of this interface brings in names as short as TYPE and TITLE, which can clash
         * with other statically imported constants of the same name.
         */
        String TAG_IS_CONTEST_USER = "tag_is_contest_user";
        String TAG_IS_SUCESS = "tag_is_sucess";
        String TYPE = "type";
        String TYPE_CONTEST_UID = "type_contest_uid";
        String TITLE = "title";
    }

    /**
     * Every value in this group contains the word broadcast. Entering, viewing, exiting and
     * finishing are each a separate string, so each state needs its own constant.
     */
    public interface LiveContent {
        String VIEW_BROADCAST_VIDEO = "view_broadcast_video";
        String ENTER_BROADCAST_VIDEO = "enter_broadcast_video";
        String EXIT_BROADCAST_VIDEO = "exit_broadcast_video";
        String FINISH_BROADCAST_VIDEO = "finish_broadcast_video";
        String BROADCAST_VIDEO_TAB_WANGQI = "broadcast_video_tab_wangqi";
        String BROADCAST_VIDEO_TAB_HUDONG = "broadcast_video_tab_hudong";
        String CLICK_BROADCAST_VIDEO_YUYUE = "click_broadcast_video_yuyue";
        String CLICK_BROADCAST_VIDEO_TOUXIANG = "click_broadcast_video_touxiang";
        String BROADCAST_VIDEO_LINE_SETTING = "broadcast_video_line_setting";
        /**
         * The off and on states are two separate values rather than one value plus a flag. Code
         * that reports a toggle selects one of the two constants.
         */
        String BROADCAST_VIDEO_DANMU_OFF = "broadcast_video_danmu_off";
        String BROADCAST_VIDEO_DANMU_ON = "broadcast_video_danmu_on";
        String CLICK_BROADCAST_INPUT = "click_broadcast_input";
        String CLICK_BROADCAST_DAKA = "click_broadcast_daka";
        String BROADCAST_VIDEO_CLICK_WANGQI = "broadcast_video_click_wangqi";
        String BROADCAST_STOCK_CHOOSE = "broadcast_stock_choose";
        String BROADCAST_STOCK_CONFIRM = "broadcast_stock_confirm";
    }

    public interface SimulateStock {
        /**
         * None of the strings in this group repeats a value from SimulateTradeGame, so the two
         * groups can be told apart by value alone.
         */
        String ENTER_GAME_HOME_PAGE = "enter_game_home_page";
        String CLICK_GAME_RULE = "click_game_rule";
        String ENTER_LUCKY_DRAW = "enter_lucky_draw";
        String ENTER_PROFIT_RANKING_LIST = "enter_profit_ranking_list";
        String ENTER_BONUS_RANKING_LIST = "enter_bonus_ranking_list";
        String ENTER_MY_BONUS = "enter_my_bonus";
        String ENTER_GOLD_TRADING = "enter_gold_trading";
        String GAME_SHARE = "game_share";
        String OPEN_RED_PACKET = "open_red_packet";
        String CLICK_GAME_STRATEGY = "click_game_strategy";
        String CLICK_GAME_INPUT_BOX = "click_game_input_box";
        String CLICK_GAME_COMMENT_LIKE = "click_game_comment_like";
        String CLICK_GAME_COMMENT_SEND = "click_game_comment_send";
        String CLICK_MSZQ_BUTTON = "click_mszq_button";
    }

    public interface DailyGoldContent {
        /**
         * Every value here except the last two begins with click_trading_. The values
         * trading_confirm and trading_cancel drop the click_ prefix, so trading_confirm and
         * click_trading_confirm never compare equal.
         */
        String CLICK_TRADING_RULE = "click_trading_rule";
        String CLICK_TRADING_TAB = "click_trading_tab";
        String CLICK_TRADING_KSQL = "click_trading_ksql";
        String CLICK_TRADING_MAODUO = "click_trading_maoduo";
        String CLICK_TRADING_MAIKONG = "click_trading_maikong";
        String CLICK_TRADING_SHOUSHU = "click_trading_shoushu";
        String CLICK_TRADING_PINGCANG = "click_trading_pingcang";
        String CLICK_TRADING_FANSHOU = "click_trading_fanshou";
        String CLICK_TRADING_HELP = "click_trading_help";
        String CLICK_TRADING_GOTO_MARKET = "click_trading_goto_market";
        String CLICK_TRADING_CONFIRM = "click_trading_confirm";
        String TRADING_CONFIRM = "trading_confirm";
        String TRADING_CANCEL = "trading_cancel";
    }

    /**
     * 市场Tab - 行情
     */
    public interface QuoteElementContent {
        /**
         * This is the largest group, split by blank lines into runs on related screens such as
         * plate tabs, ETF lists and stock-detail actions. The blank lines mean nothing to the
         * compiler, and field order has no effect.
         */
        String CLICK_TAB_MARKET_HOMEPAGE = "click_tab_market_homepage";
        String CLICK_KEY_INDICATORS = "click_key_indicators";
        String CLICK_COMPANY_EXECUTIVES = "click_company_executives";
        String CLICK_DEBT_STATEMENT = "click_debt_statement";
        String CLICK_PROFIT_STATEMENT = "click_profit_statement";
        String CLICK_SHAREHOLDERS_EQUITY = "click_shareholders_equity";
        String CLICK_BONUS_DISTRIBUTION = "click_bonus_distribution";
        String CLICK_YANBAOJUEJIN_TAB = "click_yanbaojuejin_tab";
        /**
         * These two names carry _COLUMN but their values do not. Matching on recorded strings must
         * use click_textlink and close_textlink.
         */
        String CLICK_TEXT_LINK_COLUMN = "click_textlink";
        String CLOSE_TEXT_LINK_COLUMN = "close_textlink";
        String CLOSE_EXPRESS_COLUMN = "close_express_column";
        String CLICK_EXPRESS_COLUMN = "click_express_column";
        String CLICK_STOCK_PANKOU_TAB = "click_stock_pankou_tab";
        String CLICK_MORE_PANKOU_TAB = "click_more_pankou_tab";
        String VIEW_MORE_PANKOU_DETAIL = "view_more_pankou_detail";
        String CLICK_STOCK_DATA_TAB = "click_stock_data_tab";
        /**
         * The value keeps an uppercase K, and case-sensitive comparison treats it as distinct from
         * an all-lowercase spelling.
         */
        String CLICK_KXIAN_TAB = "click_Kxian_tab";
        String CLICK_FLOW_METER = "click_flow_meter";
        String CLICK_CALENDAR = "click_calendar";
        String CLICK_ZHUTI_LINK_CHAKAN = "click_zhuti_link_chakan";
        String CLICK_ZHUTI_JUTI_STOCK = "click_zhuti_juti_stock";
        String CLICK_ZHUTI_JUTI_NEWS = "click_zhuti_juti_news";
        String CLICK_ZHUTI_XIANGGUAN_STOCK = "click_zhuti_xiangguan_stock";
        String CLICK_ZHUTI_XIANGGUAN_NEWS = "click_zhuti_xiangguan_news";
        String CLICK_LIST_PAGR_ZHUTI = "click_list_page_zhuti";
        String CLICK_LIST_PAGR_STOCK = "click_list_page_stock";
        /**
         * These three values are short words with no verb prefix, unlike the click_, view_ and
         * enter_ values around them.
         */
        String FEN_SHI = "fenshi";
        String RI_K = "ri_k";
        String MA = "ma";
        String LONGPRESS_OBTAIN_CURSOR_VERTICALPAGE = "longpress_obtain_cursor_verticalpage";
        String CLICK_DISK_PORT_MORE = "click_disk_port_more";

        String VIEW_CONCEPTLIST_PLATETAB = "view_conceptlist_platetab";
        String VIEW_REGIONLIST_PLATETAB = "view_regionlist_platetab";
        String VIEW_INDUSTRYLIST_PLATETAB = "view_Industrylist_platetab";
        String CLICK_CONCEP_CLOUDCHART = "click_concep_cloudchart";
        String CLICK_INDUSTRY_CLOUDCHART = "click_industry_cloudchart";
        String CLICK_COLOR_BLOCK = "click_color_block";
        /**
         * Both values join their words without an underscore, taijixian and taijiqu, although the
         * constant names split them.
         */
        String TAIJI_XIAN = "taijixian";
        String TAIJI_QU = "taijiqu";

        String CLICK_KECHUANGBAN_CONCEPT_MORE = "click_kechuangban_concept_more";
        String CLICK_KECHUANGBAN_COMPONENT_MORE = "click_kechuangban_component_more";
        String CLICK_KECHUANGBAN_CONCEPT_STOCKS = "click_kechuangban_concept_stocks";
        String CLICK_KECHUANGBAN_COMPONENT_STOCKS = "click_kechuangban_component_stocks";
        String CLICK_SEARCH_STOCKDETAIL_PAGE = "click_search_stockdetail_page";
        String CLICK_SHARE_STOCKDETAIL_PAGE = "click_share_stockdetail_page";
        String CLICK_REFRESH_STOCKDETAIL_PAGE = "click_refresh_stockdetail_page";
        String CLICK_ZHENGU_STOCKDETAIL_PAGE = "click_zhengu_stockdetail_page";
        String CLICK_JIAZIXUAN_STOCKDETAIL_PAGE = "click_jiazixuan_stockdetail_page";
        String VIEW_TRANSVERSEPAGE = "view_transversepage";
        String VIEW_DETAILS_STOCKDETAIL_PAGE = "view_details_stockdetail_page";
        String VIEW_NEWS_STOCKDETAIL_PAGE = "view_news_stockdetail_page";
        String VIEW_LARGESINGLE_STOCKDETAIL_PAGE = "view_largesingle_stockdetail_page";
        String CLOSE_STOCK_DIAGNOSIS = "click_stock_diagnosis";

        String CLICK_KECHUANGBAN_INDEX_BUTTON = "click_kechuangban_index_button";
        String VIEW_MOTHERBOARD_LIST_LIST = "view_motherboard_list_list";
        String VIEW_HKGEM_LIST_LIST = "view_HKgem_list_list";

        String VIEW_NOTICE_GONGGAO_TAB = "view_notice_gonggao_tab";

        String ENTER_SPECIFIC_PLATETAB = "enter_specific_platetab";
        String ENTER_PLATETAB_LIST = "enter_platetab_list";
        String ENTER_PLATETAB_CLOUDCHART = "enter_platetab_cloudchart";
        /**
         * The market parts of these values keep their capitals, UStab and HKtab, and comparison is
         * case-sensitive.
         */
        String VIEW_SPECIFIC_TOPPLATE_USTAB = "view_specific_topplate_UStab";
        String CLICK_SPECIFIC_TOPPLATE_HKTAB = "click_specific_topplate_HKtab";
        String VIEW_TOPPLATE_LIST_USTAB = "view_topplate_list_UStab";
        String VIEW_TOPPLATE_LIST_HKTAB = "view_topplate_list_HKtab";
        String CLICK_SPECIFIC_CONCEPT_PLATETAB = "click_specific_concept_platetab";
        String CLICK_SPECIFIC_INDUSTRY_PLATETAB = "click_specific_industry_platetab";
        String CLICK_SPECIFIC_REGION_PLATETAB = "click_specific_region_platetab";

        /**
         * The capitals in ETF and HangSengIndex are part of these values, so they must be written
         * exactly this way.
         */
        String VIEW_SPECIFIC_ETF_STOCKINDEX = "view_specific_ETF_stockindex";
        String VIEW_ETF_LIST_STOCKINDEX = "view_ETF_list_stockindex";
        String VIEW_HANGSENGINDEX_LIST_STOCKINDEX = "view_HangSengIndex_list_stockindex";
        String CLICK_ETFPLATE_USTAB = "click_ETFplate_UStab";

        String CLICK_OPEB_QUDONGSHIJIAN = "click_open_qudongshijian";

        String CLICK_SWITCH_KEJISTOCK_LIST = "click_switch_kejistock_list";
        String VIEW_KEJISTOCK_USTAB = "view_kejistock_UStab";

        String CLICK_SWITCH_ZHONGGAISTOCK_LIST = "click_switch_zhonggaistock_list";
        String VIEW_ZHONGGAISTOCK_USTAB = "view_zhonggaistock_UStab";

        String CLICK_SWITCH_TOPLIST = "click_switch_toplist";
        String VIEW_TOPLIST_HUSHENTAB = "view_toplist_hushentab";
        String VIEW_TOP_USSTOCK_LIST = "view_top_USstock_list";
        String VIEW_TOP_HKSTOCKS_LIST = "view_top_HKstocks_list";

        String CLICK_OPEN_ALL = "click_open_all";
        String SLIDING_EXPONENTIAL_HUSHENTAB = "sliding_exponential_hushentab";
        String ENTRY_MARKET_CHANGES = "entry_market_changes";
        String EXIT_THE_MARKET_CHANGE = "exit_the_market_change";
        String SELECTION_DATE = "selection_date";
        String SWITCH_MARKET_TAB = "switch_market_tab";
        String SWITCH_XUANGU_TAB = "switch_xuangu_tab";

        String SWITCH_STOCKPAGE_TAB = "switch_stockpage_tab";
        String CLICK_STOCKPAGE_POST = "click_stockpage_post";
        String CLICK_STOCKPAGE_ZHENGU = "click_stockpage_zhengu";
        /**
         * ENTER_STOCK_PAGE_NEW below holds enter_stock_page_new, a different string from
         * enter_stockpage, so the two constants are never equal.
         */
        String ENTER_STOCKPAGE = "enter_stockpage";

        String ENTER_ZUIXINYANBAO_LIST = "enter_zuixinyanbao_list";
        String ENTER_MEIRICHENHUI_LIST = "enter_meirvchenhui_list";
        String ENTER_ZHULIZIJIN_LIST = "enter_zhulizijin_list";
        String ENTER_YANBAO_ABSTRACT_PAGE = "enter_yanbao_abstract_page";
        String ENTER_YANBAOQINGGAN_LIST = "enter_yanbaoqinggan_list";
        String ENTER_TAOLIKONGJIAN_LIST = "enter_taolikongjian_list";
        String ENTER_STOCK_PAGE_NEW = "enter_stock_page_new";

        String VIEW_MARKET_TYPE = "view_market_type";

        String HQ_ICON_CLICK = "hq_icon_click";

        String SLIDING_JINGLIURU_PLATE = "sliding_jingliuru_plate";

        String REFRESH_MARKET_HOMEPAGE = "refresh_market_homepage";
    }

    /**
     * 市场Tab - 选股
     */
    public interface StockStrategyElementContent {
        /**
         * Values in this group use the enter_ prefix for arriving on a page and click_ for
         * pressing a control on it.
         */
        String SWITCH_AIXUANGU_TAB = "switch_aixuangu_tab";
        String SWITCH_INDUSTRYSTOCK_TAB = "switch_industrystock_tab";
        String CLICK_TAOJIN_BUTTON = "click_taojin_button";
        String CLICK_LIANGHUA_BUTTON = "click_lianghua_button";
        String CLICK_DUOKONG_BUTTON = "click_duokong_button";
        String CLICK_SPECIAL_GOLD_STOCK_BUTTON = "click_special_gold_stock_button";
        String CLICK_SPECIAL_STOCK_BDDJ_BUTTON = "click_boduandianjing_button";
        String CLICK_SPECIAL_STOCK_ZTXF_BUTTON = "click_zhangtingxianfeng_button";
        String CLICK_SPECIAL_STOCK_WPQN_BUTTON = "click_weipanqingniu_button";
        String ENTER_TAOJIN = "enter_taojin";
        String ENTER_LIANGHUA = "enter_lianghua";
        String ENTER_GAINIAN = "enter_gainian";
        /**
         * The name DAILY_POPULAR_DETAIL shares no word with its value enter_industrystock. Any
         * search by recorded value must use the value.
         */
        String DAILY_POPULAR_DETAIL = "enter_industrystock";
        String ENTER_DUOKONG = "enter_duokong";
        /**
         * This value writes goldstock as one word, while CLICK_SPECIAL_GOLD_STOCK_BUTTON above
         * writes gold_stock with an underscore.
         */
        String ENTER_SPECIAL_GOLD_STOCK = "enter_special_goldstock";
        String ENTER_AIXUANGU_LISTPAGE = "enter_aixuangu_listpage";
        String CLICK_FLITER = "click_fliter";
        String CLICK_CONSIST_STOCK = "click_consist_stock";
        String CLICK_INDUSTRY_STOCK = "click_industry_stock";
        String ENTER_STRATEGY_LISTPAGE = "enter_strategy_listpage";
        String CLICK_XUANGU_ICON = "click_xuangu_icon";
        String AIXUANGU_UNBLOCK = "aixuangu_unblock";
        String AIXUANGU_VIEW_MORE = "aixuangu_view_more";
        /**
         * Three distinct values exist for related buttons: this click_zhengu_stockpage_button,
         * QuoteElementContent.CLICK_STOCKPAGE_ZHENGU and
         * StockDiagnosisElementContent.CLICK_ZHENGU_BUTTON. None of them equals another.
         */
        String CLICK_ZHENGU_STOCKPAGE_BUTTON = "click_zhengu_stockpage_button";
        String CLICK_MORE_ENTER_RISKSTOCK = "click_more_enter_riskstock";
        String CLICK_XUANGU_RISKSTOCK_CARD = "click_xuangu_riskstock_card";
        /**
         * These values hold different strings from OptionalElementContent.ADD_TOPSTOCK_SELECTPAGE
         * and the other entries in that group, though they share the selectpage ending.
         */
        String ADD_SELECT_SELECTPAGE = "add_select_selectpage";
        String DELETE_STOCK = "delete_stock";
        String DELETE_STOCK_BATCH = "delete_stock_batch";

    }

    /**
     * InstantMessaging
     */
    public interface IMLIST {
        /**
         * The only member of this group. The interface name is written in capitals, so references
         * read IMLIST.GO_TO_IM.
         */
        String GO_TO_IM = "go_to_im";
    }

    /**
     * 诊股
     */
    public interface StockDiagnosisElementContent {
        /**
         * No value in this group repeats the click_zhengu_ values in other groups, though several
         * share that prefix.
         */
        String CLICK_ZHENGU_BUTTON = "click_zhengu_button";
        String CLICK_ZHENGU_INPUT = "click_zhengu_input";
        String ENTER_ZHENGU = "enter_zhengu";
        String CLICK_ZHENGU_STOCKCARD = "click_zhengu_stockcard";
        String ENTER_ZHENGU_RESULT = "enter_zhengu_result";
        String CLICK_ZHENGU_MAINPAGE_BUTTON = "click_zhengu_mainpage_button";
    }

    /**
     * 股市首页
     */
    public interface StockStationElementContent {
        String CLICK_RISKSTOCK_BUTTON = "click_riskstock_button";
        String CLICK_RISKSTOCK_CLOSE = "click_riskstock_close";
        /**
         * The names say RISKSTOCK, but the values say enter_riskpage and, two lines below,
         * enter_riskresult. Lookups by recorded string must use these values.
         */
        String ENTER_RISKSTOCK = "enter_riskpage";
        String CLICK_RISKSTOCK_INPUT = "click_riskstock_input";
        String ENTER_RISKSTOCK_DATAIL = "enter_riskresult";
        String RISK_TYPE = "risk_type";
        String RISK_ENTER_STOCKDETAIL = "risk_enter_stockdetail";
        String RISKSTOCK_SHARE = "riskstock_share";
    }

    /**
     * 微信小程序跳转
     */
    public interface OpenMiniProgramElementContent {
        /**
         * The two constants after the blank line share the GO_WECHAT_MINIPROGRAM prefix only in
         * their names. Their values, channel_id and business, do not repeat the constant's words.
         */
        String GO_WECHAT_MINIPROGRAM = "go_wechat_miniprogram";

        String GO_WECHAT_MINIPROGRAM_CHANNEL = "channel_id";
        String GO_WECHAT_MINIPROGRAM_BUSINESS = "business";
    }

    /**
     * 通用
     */
    public interface CommonElementContent {
        /**
         * The only member of the general group. Its value is the lowercase word oaid.
         */
        String OAID = "oaid";
    }

    /**
     * 资讯页
     */
    public interface HeadLineElementContent {
        String CLICK_HEADLINE_SUBJECT = "click_headline_subject";
        String CLICK_TUIJIAN_ADVERTISEMENT = "click_tuijian_advertisement";
        String CLICK_GANGGU_TAB = "click_ganggu_tab";
        String CLIKCK_MEITGU_TAB = "click_meigu_tab";
        /**
         * The _NEW suffix appears only in the name. The value is view_article, which differs from
         * HomeElementContent.VIEW_FIND_ARTICLE.
         */
        String VIEW_ARTICLE_NEW = "view_article";
        String EXIT_ARTICLE = "exit_article";
        String LIST_COMMENT = "list_comment";
        String SEND_COMMENT = "send_comment";
        String CLICK_DIANZAN = "click_dianzan";
        String LIST_DIANZAN = "list_dianzan";
        /**
         * These video-page values are separate from the broadcast values in LiveContent and never
         * equal them.
         */
        String ENTER_VIDEOPAGE = "enter_videopage";
        String PLAY_VIDEO = "play_video";
        String EXIT_VIDEOPAGE = "exit_videopage";
        String ENTER_COLUMNPAGE = "enter_columnpage";
        /**
         * The plain value click_share is distinct from PublisherHomeContent.CLICK_BROADCAST_SHARE,
         * which holds click_broadcast_share.
         */
        String CLICK_SHARE = "click_share";
        String CLICK_COMMENT = "click_comment";
        String VIEW_AUDIO = "view_audio";
        /**
         * The value enter_publisherpage has no underscore before page.
         */
        String ENTER_PUBLISHERPAGE = "enter_publisherpage";
        String EXIT_PUBLISHERPAGE = "exit_publisherpage";
        String SWITCH_HEADLINE_TAB = "switch_headline_tab";
    }

    /**
     * 股市资讯
     */
    public interface PublisherHomeContent {
        /**
         * The value enter_publisher_page differs from HeadLineElementContent.ENTER_PUBLISHERPAGE
         * only by one underscore, yet equals treats them as different strings.
         */
        String ENTER_PUBLISHER_PAGE = "enter_publisher_page";
        String CLICK_PUBLISHER_TAB = "click_publisher_tab";
        String CLICK_BROADCAST_INTRO = "click_broadcast_intro";
        String ENTER_BROADCAST = "enter_broadcast";
        /**
         * The value begins with a capital I, and case-sensitive comparison keeps it apart from a
         * lowercase form.
         */
        String IDENTIFY_RISK_TIPS = "Identify_risk_tips";
        String CLICK_BROADCAST_SHARE = "click_broadcast_share";
        String CLICK_BROADCAST_HUDONG_BOTTON = "click_broadcast_hudong_botton";
        String CLICK_BROADCAST_TEXT_SETTING = "click_broadcast_text_setting";
        String CLICK_BROADCAST_DIANZAN = "click_broadcast_dianzan";
        String CLICK_BROADCAST_AD = "click_broadcast_ad";
        String CLICK_BROADCAST_MENU = "click_broadcast_menu";
        String CLICK_BROADCAST_STOCK_INPUT = "click_broadcast_stock_input";
    }


    /**
     * 启动页
     */
    public interface SplashElementContent {
        /**
         * The only member of this group, and the only value here mentioning advpic with a _pass
         * ending.
         */
        String CLICK_ADVPIC_PASS = "click_advpic_pass";
    }

    /**
     * 发现页
     */
    public interface HomeElementContent {
        /**
         * The value writes floatingicon as one word, while the name splits it as FLOATING_ICON.
         */
        String CLICK_FLOATING_ICON = "click_floatingicon";
        String CLICK_AUDIO_PLAY = "click_audioplay";
        String SINA_STOCK_DETAIL = "sina_stock_detail";
        String CLICK_ICON = "click_icon";
        String CLICK_BAR = "click_bar";
        String CLICK_BANNER = "click_banner";
        /**
         * This value is click_advpic, without the s found in SimulateTradeGame.CLICK_ADVPIC.
         */
        String CLICK_ADVPIC = "click_advpic";
        String CLICK_POPUP = "click_popup";
        String CLICK_POPUP_CLOSE = "click_popup_close";
        String CLICK_BROADCAST_CARD = "click_broadcast_card";
        String CLICK_TEACHER_CARD = "click_teacher_card";
        String CLICK_DYNAMIC_MESSAGE_NOTICE = "click_dynamic_messages_notice";
        String HOME_STOCK_ANALYSIS = "home_stock_analysis";
        String CLICK_GOTO_WECHAT = "click_goto_wechat";
        String CLICK_MAIN_LIVEROOM = "click_main_liveroom";
        String CLICK_MAIN_JRJX_ARTICLE = "click_main_jrjx_article";
        String CLICK_RADIO_TEACHER = "click_radio_teacher";
        String CLICK_MAIN_TEACHER_BUTTON = "click_main_teacher_button";
        String CLICK_MAIN_AUDIO_MORE = "click_main_audio_more";
        String CLICK_MAIN_RADIOMORE_BUTTON_TITLE = "click_main_radiomore_button_title";

        String VIEW_FIND_ARTICLE = "view_find_article";
    }

    /**
     * 登录页
     */
    public interface LoginElementContent {
        /**
         * USER_LOGIN has no click_ prefix, while the other login values here begin with click_ and
         * end with _login.
         */
        String USER_LOGIN = "user_login";
        String CLICK_WX1_LOGIN = "click_wx1_login";
        String CLICK_PHONE_LOGIN = "click_phone_login";
        String CLICK_YIJIAN_LOGIN = "click_yijian_login";
        String CLICK_OTHER_LOGIN = "click_other_login";
    }

    /**
     * 搜索页
     */
    public interface SearchElementContent {
        /**
         * The only member of this group.
         */
        String ENTER_SEARCH = "enter_search";
    }

    /**
     * 个人中心页
     */
    public interface MeElementContent {
        String CLEAR_CACHE = "clear_cache";
        String ABOUT_US = "about_us";
        /**
         * The name FEED_BACK does not show the click_ prefix or _new suffix that its value
         * carries.
         */
        String FEED_BACK = "click_feed_back_new";
        String USER_AGREEMENT = "user_agreement";
        String PRIVACY_STATEMENT = "privacy_statement";
        String EXIT_ACCOUNT = "exit_account";
        String LOG_OFF = "log_off";
        String ENTER_MINE = "enter_mine";
        String MINE_INFO = "mine_info";
        String NICK_NAME = "nick_name";
        String PROFILE_PHOTO = "profile_photo";
        String ENTER_FOLLOW_LIST = "enter_follow_list";
        String ENTER_MY_SELECTPAGE = "enter_my_selectpage";
        String MINE_MESSAGE = "mine_message";
        String MINE_INVITATION = "mine_invitation";
        String MINE_STATEMENT = "mine_statement";
        String MINE_SETTING = "mine_setting";
        String MINE_ENTRY = "mine_entry";
        String TC_XCX_ASSISTANT = "tc_xcx_assistant";
        String SET_WX_ACCOUNT = "set_wx_account";
        String FONT_SETTING = "font_setting";
        String MINE_QUERY = "mine_query";
        String CLICK_ZAIXIANKAIHU = "click_zaixiankaihu";
    }

    /**
     * 关注页
     */
    public interface Concern {
        /**
         * The values form two pairs: add and cancel follow, and switch on and off follow push,
         * each state as its own string.
         */
        String ADD_FOLLOW = "add_follow";
        String CANCEL_FOLLOW = "cancel_follow";
        String SWITCH_ON_FOLLOW_PUSH = "switch_on_follow_push";
        String SWITCH_OFF_FOLLOW_PUSH = "switch_off_follow_push";
    }

    /**
     * 自选
     */
    public interface OptionalElementContent {
        String ADD_OPTIONAL = "add_optional";
        String SWITCH_OPTIONAL_TAB = "switch_optional_tab";
        String CLICK_OPTINAL_MANAGEMENT = "click_optinal_management";
        String CLICK_OPTIANL_MANAGEMENT_DELETE = "click_optianl_management_delete";
        String CLICK_CLOSE_OPTINTAL_TOPSTOCK = "click_close_optintal_topstock";
        String CLICK_OPEN_OPTINTAL_TOPSTOCK = "click_open_optintal_topstock";
        String CLICK_CHANGE_OPTINTAL_TOPSTOCK = "click_change_optintal_topstock";
        /**
         * The values add_topstock_selectpage and refresh_selectpage below share the selectpage
         * ending with StockStrategyElementContent.ADD_SELECT_SELECTPAGE, but all three are
         * distinct.
         */
        String ADD_TOPSTOCK_SELECTPAGE = "add_topstock_selectpage";
        String CLICK_OPTIONAL_ADDBUTTON = "click_optional_addbutton";
        String CLICK_OPTIONAL_INDEX_OPTIONALPAGE = "click_optional_index_optionalpage";
        String REFRESH_SELECTPAGE = "refresh_selectpage";

    }

    /**
     * 股吧
     */
    public interface StockBarElementContent {
        /**
         * Both values are independent of the stockpage values in QuoteElementContent, such as
         * enter_stockpage.
         */
        String ENTER_STOCKPAGE_TOPICPAGE = "enter_stockpage_topicpage";
        String CLICK_TOPIC_INTERACTION = "click_topic_interaction";
    }

    /**
     * 视频详情页
     */
    public interface VideoDetailElementContent {
        /**
         * This value differs from ViewPointElementContent.SWITCH_WGD_ZXZR_COMMENT only in video
         * versus wgd.
         */
        String SWITCH_VIDEO_ZXZR_COMMENT = "switch_video_zxzr_comment";
    }

    public interface ShareElementContent {
        /**
         * Digits and a lowercase x are part of the value share_7x24.
         */
        String SHARE_7X24 = "share_7x24";
    }

    /**
     * 观点
     */
    public interface ViewPointElementContent {
        /**
         * Every value in this group contains wgd.
         */
        String ENTER_WGDPAGE = "enter_wgdpage";
        String PLAY_WGD_VIDEO = "play_wgd_video";
        String PLAY_WDG_RADIO = "play_wgd_radio";
        String CLICK_WGD_ARTICLE_LINK = "click_wgd_article_link";
        String CLICK_WGD_VOICE_LINK = "click_wgd_vioce_link";
        String CLICK_WGD_VIDEO_LINK = "click_wgd_video_link";
        String CLICK_WGD_PICTURE = "click_wgd_picture";
        String CLICK_WGD_INPUT_BOX = "click_wgd_Input_box";
        String CLICK_WGD_TEACHER_TX = "click_wgd_teacher_tx";
        String WGD_DIANZAN = "wgd_dianzan";
        String SWITCH_WGD_ZXZR_COMMENT = "switch_wgd_zxzr_comment";

    }

    /**
     * 音频
     */
    public interface MediaElementContent {
        String PLAY_AUDIO = "play_audio";
        /**
         * The name says STOP but the value says exit_audioplay. It also differs from
         * HomeElementContent.CLICK_AUDIO_PLAY, which holds click_audioplay.
         */
        String STOP_AUDIO = "exit_audioplay";
    }

    /**
     * 悬浮音频
     */
    public interface FloatAudioElementContent {
        /**
         * Every value in this group ends with _player.
         */
        String CLICK_PAUSE_PLAYER = "click_pause_player";
        String CLICK_TURN_ON_PLAYER = "click_turn_on_player";
        String CLICK_CLOSE_PLAYER = "click_close_player";
        String HOLD_DRAG_PLAYER = "hold_drag_player";
    }

    /**
     * IM聊天窗口
     */
    public interface IMChatElementContent {
        String CLICK_CHAT_DOCUMENT = "click_chat_document";
        /**
         * Three values refer to small programs, and each is distinct from the others.
         * click_small_program_event, click_chat_smallprogram_event and the longer
         * click_chat_personal_wechat_to_small_program never equal one another.
         */
        String CLICK_SMALL_PROGRAM_EVENT = "click_small_program_event";
        String CLICK_CHAT_SERVICE_CARD = "click_chat_service_card";
        String CLICK_CHAT_SMALL_PROGRAM_EVENT = "click_chat_smallprogram_event";
        String CLICK_CHAT_PERSONAL_WECHAT_EVENT = "click_chat_personal_wechat_to_small_program";
        String CLICK_CHAT_INPUT_BOX = "click_chat_Input_box";
        String CLICK_CHAT_SERVICE_LOGO = "click_chat_service_logo";
        String CLICK_CHAT_SERVICE_MENU = "click_chat_service_menu";
        String CLICK_PLAY_CHAT_VOICE = "click_play_chat_voice";
        String CLICK_SMART_KANPAN_SET = "click_smart_kanpan_set";
        String SWITCH_SMART_KANPAN_SET = "switch_smart_kanpan_set";
        String CLICK_SMART_KANPAN_BUTTON = "click_smart_kanpan_button";
        String CLICK_SMART_KANPAN_RESULT = "click_smart_kanpan_result";
        String EXIT_SMART_KANPAN = "exit_smart_kanpan";
        String CLICK_SYSTEMMESSAGE_BUTTON = "click_systemmessage_button";
        /**
         * The value writes systemmessage as one word, matching CLICK_SYSTEMMESSAGE_BUTTON above
         * rather than this constant's own name.
         */
        String CLICK_SYSTEM_MESSAGE_SPECIFIC = "click_systemmessage_specific";

        String CLICK_CLUB_CHAT_LIST = "click_club_chat_list";

        /**
         * The values from here to the end of the group mostly drop the click_ prefix and start
         * with send_, enter_, install_ or group_.
         */
        String SEND_CHAT_CONTENT = "send_chat_content";
        String SEND_CHAT_PICTURE = "send_chat_picture";
        String ENTER_CLUB = "enter_club";
        String INSTALL_CLUB_MESSAGE_NOTICE = "install_club_message_notice";
        String INSTALL_NOTICE_MESSAGE_DETAILS = "install_notice_message_details";
        String GROUP_MESSAGE_NOTICE_CLOSE = "group_message_notice_close";
        String GROUP_MESSAGE_NOTICE_OPEN = "group_message_notice_open";
    }

    /**
     * 推送消息
     */
    public interface PushElementContent {
        /**
         * Receiving and clicking a push are two separate values, and both end in _push_message.
         */
        String RECEIVE_PUSH_MASSAGE = "receive_push_message";
        String CLICK_PUSH_MASSAGE = "click_push_message";
    }

    /**
     * 权限弹窗
     */
    public interface PermissionDialogContent {
        /**
         * The value click_button names no screen. Only the enclosing interface, in source, sets it
         * apart from other button clicks, and the recorded string carries none of that grouping.
         */
        String CLICK_BUTTON = "click_button";
    }

}
