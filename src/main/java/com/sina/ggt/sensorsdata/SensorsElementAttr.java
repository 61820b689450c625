/*
 * Defines the string constants used as attribute names and attribute values for analytics tracking
 * events, grouped into nested interfaces by screen or feature, with most groups paired by name as
 * a Key interface beside a Value interface. Every member is a String literal constant, implicitly
 * public static final because it is declared in an interface, and the outer class holds no state
 * or behavior of its own. Since these are compile-time constants, Java copies the literal into
 * each referencing class when that class is compiled, so changing a value here only reaches
 * callers that are recompiled. The same string often appears under different names in different
 * interfaces, and some values are Chinese text rather than ASCII tokens, so the string sent is
 * whatever the chosen constant holds, not what its name suggests.
 */
package com.sina.ggt.sensorsdata;

/**
 * 神策埋点元素属性
 */
public class SensorsElementAttr {

    /**
     * Keys shared across many screens. Several of these strings reappear under other owners, for
     * example "code", "source", "type" and "title" in OptionalAttrKey and QuoteAttrKey, so
     * constants from different interfaces can yield the identical key.
     */
    public interface CommonAttrKey {
        String CODE = "code";
        String NAME = "name";
        String BUTTON_NAME = "button_name";
        String URL="url";
        String ARTICLE = "article";
        String POSITION = "position";
        String TITLE = "title";
        String SOURCE = "source";
        /**
         * Holds "enter_source", the same as ViewPointAttrKey.ENTER_SOURCE and
         * PublisherHomeKey.ENTER_SOURCE. QuoteAttrKey.ENTER_SOURCE holds "enter_souce" and
         * SimulateStockAttrKey.ENTER_SOURCE holds "source", so fields that share this name still
         * produce three different keys.
         */
        String ENTER_SOURCE = "enter_source";
        String TYPE = "type";
        String OAID = "oaid";
        String LINK = "link";
        String PUBLISHER = "publisher";
        String COLUMN = "column";
        String VIDEO = "video";
        /**
         * 用于在行情的上证指数tab进行区分
         */
        String TAB_NAME = "tab_name";
        /**
         * 用于在行情的详情进行区分
         */
        String STOCK_NAME = "stock_name";

        /** 排名 */
        String RANK = "rank";

        /** 是否成功 */
        String STATUS = "status";

        /**社区接口ytxSource*/
        String YTXSOURCE="ytxSource";

        String SECOND_SOURCE="second_source";

        /**
         * 停留时长
         */
        String STAYTIME = "staytime";
    }


    /**
     * Values shared by several keys. HEADLINES holds the singular "headline". HEADLINE_RECOMMEND
     * holds the same string as HeadLineAttrValue.HEADLINE_RECOMMEND, so either constant yields
     * "headline_recommend".
     */
    public interface CommonAttrValue {
        String HEADLINES = "headline";
        String OPTIONAL = "optional";
        String DUOKONG = "duokong";
        String LIANGHUA = "lianghua";
        String CLUB = "club";
        String SEARCH = "search";
        String XUANGU = "xuangu";
        String STOCK_PAGE = "stockpage";
        String HEADLINE_RECOMMEND = "headline_recommend";
        String MINE = "mine";
        String MAIN_ICON = "main_icon";
        String TAOJIN = "taojin";
        String DROP_DOWN_REFRESH = "drop_down_refresh";
        String MAIN = "main";
        String MARKET = "market";
        String PUBLISHER_PAGE = "publisherpage";
        String PUBLISHERPAGE_AUDIO = "publisherpage_audio";
        String CLICK_BUTTON = "click_button";
        /**
         * The string "other" is also held by HeadLineAttrValue, OptionalAttrValue,
         * StockStrategyAttrValue, QuoteDetailAttrValue, WeChatGZHValue, PublisherHomeValue and
         * SimulateStockAttrValue. Because these are equal strings, a receiver cannot tell which of
         * the eight constants produced the value.
         */
        String OTHER = "other";


        /********** 行情tab **********/

        /**
         * 沪深 Stock_Market_HS
         */
        String STOCK_MARKET_HS = "hushen";
        /**
         * 港股 Stock_Market_HK
         */
        String STOCK_MARKET_HK = "ganggu";
        /**
         * 美股 Stock_Market_US
         */
        String STOCK_MARKET_US = "meigu";
        /**
         * 黄金 Stock_Market_HJ
         */
        String STOCK_MARKET_HJ = "huangjin";
        /**
         * 股指 Stock_Market_GZ
         */
        String STOCK_MARKET_GZ = "guzhi";
        /**
         * 电台页 StockListPage
         */
        String STOCK_LIST_PAGE = "diantaipage";


        /********** 行情 - 股票类型  **********/
        /**
         * 个股 STOCK_TYPE_INDIVIDUAL
         */
        String STOCK_TYPE_INDIVIDUAL = "gegu";
        /**
         * 指数 STOCK_TYPE_INDEX
         */
        String STOCK_TYPE_INDEX = "index";
    }


    /**
     * 悬浮音频
     */
    public interface FloatMusicAttrValue {
        /**
         * Sole member of its interface, and no other constant in this class holds "popup_audio".
         * HomeAttrKey.POPUP holds only "popup".
         */
        String POPUP_AUDIO = "popup_audio";//悬浮音频
    }

    /**
     * 音视频播放
     */
    public interface MediaAttrValue {
        /**
         * The constant holds the lowercase ASCII token. The Chinese text in the trailing comment
         * is only a label and is not part of the value.
         */
        String TYPE_AUTO = "auto";//"自动续播"
        String TYPE_MANUAL = "manual";//"手动续播"
        String HEADLINE_RECOMMEND_DIRECT_PLAY = "headline_recommend_direct_play";//(headline_recommend_直接播放)
        String MAIN_DIRECT_PLAY = "main_direct_play";//(main_直接播放)

    }

    /*******************************/
    /************* 启动闪屏类  ***********/
    /*******************************/

    /**
     * 启动闪屏
     */
    public interface SplashAttrValue {
        /**
         * Unlike most values here, both strings are Chinese text identical to their trailing
         * comments, so any code that encodes or compares them must keep non-ASCII characters
         * intact. SplashAttrKey.PASS_TYPE further down names these same two strings.
         */
        String PASS_TYPE_AUTO = "读秒完成跳过";//"读秒完成跳过"
        String PASS_TYPE_MANUAL = "点击跳过";//"点击跳过"
    }


    /*******************************/
    /************* 用户类  ***********/
    /*******************************/


    /**
     * 用户
     */
    public interface UserAttrValue {
        /**
         * Holds "click_advpic", which differs from WeChatGZHValue.CLICKS_ADVPIC ("clicks_advpic")
         * by one letter, so the two never compare equal. USER_BIZ_CLUB holds "club", the same as
         * CommonAttrValue.CLUB.
         */
        String USER_LOGIN_SOURCE_SPLASH = "click_advpic";
        String USER_BIZ_CLUB = "club";
    }

    /*******************************/
    /************* 资讯类  ***********/
    /*******************************/

    /**
     * 资讯-头条 HeadLine
     */
    public interface HeadLineAttrValue {
        /**
         * Holds "recommend", the same string as SOURCE_RECOMMEND further down in this interface.
         * An event using either constant carries an identical value.
         */
        String TAB_RECOMMEND = "recommend";//推荐
        String TAB_TOP_NEWS = "topnews";//快讯
        String TAB_CONCERN = "concern";//关注
        String TAB_VIDEO = "shipin";//视频
        /**
         * TAB_OPTIONAL and ZIXUAN further down both hold "zixuan". Using both as case labels in
         * one switch statement is a compile error for a duplicate label.
         */
        String TAB_OPTIONAL = "zixuan";//自选
        String TAB_VIEW_POINT = "weiguandian";//微观点
        /**
         * Holds "7*24" with an asterisk, like HeadLineAttrKey.S_724. The publish-time constant
         * TIME_7X24 holds "7x24" with a letter x, so the two strings are not interchangeable.
         */
        String TAB_7x24 = "7*24";//7*24
        String TAB_HK_US_STOCK = "gangmeigu";//港美股

        String RECOMMEND_LIST = "recommend_list";//推荐列表
        String ARTICLE_RECOMMEND = "article_recommend";//文章详情页-推荐文章列表
        String OTHER = "other";//其它

        //主页资讯
        String HOME_TODAY_JINGXUAN = "home_today_jingxuan";//主页精选tab
        String MAIN_JRJX = "main_jrjx";//金融精选
        String TOUTIAO_TUIJIAN = "toutiao_tuijian";//头条推荐

        //自选资讯
        String OPTIONAL_ZIXUN = "optional_zixun";//自选资讯
        /**
         * Same string as TAB_OPTIONAL above. The pair can be swapped without changing what is
         * emitted.
         */
        String ZIXUAN = "zixuan";//自选
        String ZIXUAN_NEWS = "zixuan_news";//自选新闻
        String ZIXUAN_YANBAO = "zixuan_yanbao";//自选研报

        //今日要闻(主页)
        String HEADLINE_GANGGU = "headline_ganggu";//港股要闻
        String HEADLINE_MEIGU = "headline_meigu";//美股要闻
        /**
         * Equal to CommonAttrValue.HEADLINE_RECOMMEND. Either field gives "headline_recommend".
         */
        String HEADLINE_RECOMMEND = "headline_recommend";//精选
        String HEADLINE_VIDEO = "headline_video";//视频
        String HEADLINE_WGD = "headline_wgd";//观点

        //个股资讯
        String STOCK_NEWS = "stock_news";//新闻tab
        String STOCK_YANBAO = "stock_yanbao";//研报tab
        String STOCK_GONGGAO = "stock_gonggao";//公告tab
        String STOCKPAGE_NEWS = "stockpage_news";//stockpage_新闻
        String STOCKPAGE_YANBAO = "stockpage_yanbao";//stockpage_研报
        String STOCKPAGE_GONGGAO = "stockpage_gonggao";//stockpage_公告

        //资讯类型
        String SOURCE_ARTICLE_DETAIL = "articledetail";//文章详情
        String SOURCE_RECOMMEND = "recommend";//文章列表推荐
        /**
         * SOURCE_VIDEO_DETAIL and SOURCE_VIDEODETAIL carry the same Chinese label but hold
         * "videodetail" and "vedio_detail". Whichever field a caller picks decides the value
         * emitted, and the two never match each other.
         */
        String SOURCE_VIDEO_DETAIL = "videodetail";//视频详情
        String SOURCE_VIDEODETAIL = "vedio_detail";//视频详情
        String SOURCE_PUBLISHER_HOME = "publisher_home";//作者首页


        //发布时间，YYYY-MM-DD/7x24
        String TIME_7X24 = "7x24";

        /**
         * ARTICLE_TYPE_ARTICLE holds "article", the same string as the key CommonAttrKey.ARTICLE
         * and the value HuanXinMessageAttrValue.ARTICLE. One literal therefore serves as both a
         * key and a value in this class.
         */
        String ARTICLE_TYPE_NEWS = "news";//资讯
        String ARTICLE_TYPE_ARTICLE = "article";//文章

        //观点
        String WGD_DETAIL = "wgddetail";//观点详情

        //直播作者主页
        String PUBLISHER_HOME_PAGE = "publisher_home_page";//直播作者首页
        String IM_SERVICE = "im_service";//客服消息
        String SUBJECT_HOME_PAGE = "subject_home_page";//专题首页

        /**
         * SUBJECT_PAGE holds "subjectpage" with no separator, while ConcernAttrValue.SUBJECT_PAGE
         * holds "subject_page". COLUMN_PAGE holds the same "columnpage" as
         * HeadLineAttrKey.COLUMNPAGE and ConcernAttrValue.COLUMN_PAGE.
         */
        String SUBJECT_PAGE = "subjectpage";//专题详情页
        String COLUMN_PAGE = "columnpage";//栏目详情页

        String SUBJECT_HEAD = "subject_head";//人物卡片-专题

        String COLUMN_HOME_PAGE = "column_home_page";//发现，专栏
        String FOLLOW_LIST = "follow_list";//关注列表

        String CLUB_SERVICE = "club_service";//社群小助手
        String CLUB_SYSTEM_MASSAGE = "club_system_massage";//社群系统消息
        String IM_SYSTEM_MASSAGE = "im_system_massage";//IM系统消息

        String PUSH = "push";//行情push

        //类型
        String GONGGAO = "gonggao"; //行情资讯-公司公告;stockpage-公告（个股事件/市场事件-公告）
        /**
         * This group of type values is ASCII pinyin. The name group that follows mixes forms.
         */
        String YANBAO = "yanbao"; //研报/yanbao
        String ZIJIN = "zijin"; //自选资讯（二级页面）-资金；stockpage-资金
        String ZIXUN = "zixun";//自选资讯（二级页面）-资讯；stockpage-新闻

        String BROADCAST = "broadcast"; //首页投顾直播卡片
        String BROADCAST_VIDEO = "broadcast_video";//首页投顾视频卡片

        //名称
        String MRFP = "每日复盘";
        /**
         * This block mixes Chinese display strings (MRFP, RDZJ, TCWJ, PHJJ, HXZZD and GGJD) with
         * pinyin tokens (YANBAOJUEJIN, TUOSHUIYANBAO, JIANKUANG, CAIWU and GUQUAN). The field name
         * gives no hint of which form its value takes.
         */
        String RDZJ = "热点直击";
        String TCWJ = "题材挖掘";
        String PHJJ = "盘后掘金";
        String HXZZD = "会选早知道";
        String YANBAOJUEJIN = "yanbaojuejin"; //研报掘金
        String TUOSHUIYANBAO = "tuoshuiyanbao"; //脱水研报

        String GGJD = "公告解读";
        /**
         * Holds the pinyin "jiankuang". QuoteAttrValue.INDIVIDUAL_INTRODUCTION carries the same
         * Chinese label as its comment but holds the Chinese characters themselves, so the two
         * differ.
         */
        String JIANKUANG = "jiankuang"; //简况

        String CAIWU = "caiwu";//财务
        String GUQUAN = "guquan";//股权
    }

    /**
     * 风险股
     */
    public interface StockStationAttrValue {
        /**
         * Every string in this interface starts with "riskpage_". That includes RISKSTOCK_SEARCH
         * and RISKSTOCK_RESOU, whose field names use a different prefix.
         */
        String RISKPAGE_HEADLINE = "riskpage_headline";
        String RISKPAGE_OPTIONAL = "riskpage_optional";
        String RISKSTOCK_SEARCH = "riskpage_search";
        String RISKSTOCK_RESOU = "riskpage_hotsearch";

    }

    /**
     * 资讯
     */
    public interface HeadLineAttrKey {
        /**
         * Several keys here equal keys elsewhere. ARTICLE_TITLE, TEACHER_ID and TEACHER_NAME match
         * HomeAttrKey, and NEWS_ID matches NewsAttrKey.NEWS_ID, so those fields can be swapped
         * without changing the key.
         */
        String ARTICLE_TITLE = "article_title";//文章标题
        String NEWS_ID = "news_id";//文章ID
        String TEACHER_ID = "teacher_id";//直播老师ID
        String TEACHER_NAME = "teacher_name";//直播老师名称


        String LIVEROOM_NAME = "liveroom_name";//直播间房间名称
        String COLUMN_ID = "column_id";//专栏ID
        String SUBJECT_NAME = "subject_name";//专题名称
        String COLUMN_NAME = "column_name";//栏目名称

        /**
         * Although it sits among keys, "columnpage" is the same string as the value
         * HeadLineAttrValue.COLUMN_PAGE. The same holds for "list", "wgd" and "7*24" on the lines
         * that follow.
         */
        String COLUMNPAGE = "columnpage";//栏目详情页
        String DETAILPAGE = "detailpage";//详情页
        String LIST = "list";//列表
        String WGD = "wgd";//观点
        String S_724 = "7*24";//7*24
        String AUDIO_ID = "audio_id";//音频ID
        String AUDIO_TITLE = "audio_title";//音频标题

    }

    /**
     * 个股页 风险股
     */
    public interface StockStationAttrKey {
        String ENTER_RISKSTOCK_SOURCE = "enter_riskstock_source";//进入风险股页面来源
        String RISK_NAME = "risk_name";//风险名称
        String ENTER_RISKSTOCK_DATAIL_SOURCE = "enter_riskstock_datail_source";//进入风险股详情来源
        String GET_RISKSTOCK_AUTHORITY_SOURCE = "get_riskstock_authority_source";//获取风险股权限来源
        /**
         * Equal to CommonAttrKey.STOCK_NAME, so risk-stock events and quote-detail events share
         * this key.
         */
        String STOCK_NAME = "stock_name";//股票名称

    }

    /**
     * 直播间
     */
    public interface LiveRoomAttrKey {
        /**
         * Same "room_id" string as NewsAttrKey.ROOM_ID.
         */
        String ROOM_ID = "room_id"; //房间号

    }

    /**
     * 资讯
     */
    public interface NewsAttrKey {
        String NEWS_ID = "news_id";//详情页文章ID-观点资讯-直播

        String PUBLISHER_ID = "publisher_id";//作者ID-同上
        String PUBLISHER_NAME = "publisher_name"; //作者名称,同上
        String ROOM_ID = "room_id";//房间号-同上
    }

    /**
     * 首页
     */
    public interface HomeAttrKey {
        /**
         * These keys hold "banner_main_first" and "banner_main_second". BannerAttrValue.MAIN_FIRST
         * and MAIN_SECOND hold the strings without the "banner_" prefix, so the two sets never
         * compare equal.
         */
        String BANNER_MAIN_FIRST = "banner_main_first";//首次点击轮播图banner
        String BANNER_MAIN_SECOND = "banner_main_second";//再次点击轮播图banner
        String BANNER_MAIN_THIRD = "banner_main_third";//三次及以后点击轮播图banner
        String BANNER_MINE = "banner_mine";//我的 banner位置
        String STOCK_SYMBOL = "stock_symbol";//进入行情页代码（个股个股行情页）
        String CARD_TYPE = "card_type";//进入主营业务卡片类型

        String ENTER_HOME_SEARCH_SOURCE = "enter_home_search_source";//进入搜索页面来源
        String BANNER_TITLE = "banner_title";//点击的Banner标题
        String TEACHER_ID = "teacher_id";//投顾ID（首页点击投顾卡片）
        String TEACHER_NAME = "teacher_name";//投顾名称（首页点击投顾卡片）
        String BANNER_POSITION = "banner_position";//打开内嵌页落地页Banner位置
        /**
         * FLOATINGICON and BANNER_MINE here hold the same strings as WeChatGZHValue.FLOATINGICON
         * and WeChatGZHValue.BANNER_MINE. TITLE equals CommonAttrKey.TITLE.
         */
        String FLOATINGICON = "floatingicon";//悬浮icon
        String TITLE = "title";//标题
        String LOCATION = "location";//点击弹窗的名称/图片
        String POPUP = "popup";//弹窗

        String ARTICLE_ID = "article_id";//文章ID （今日热点）
        String ARTICLE_TITLE = "article_title";//文章标题（今日热点）
        String ARTICLE_LINK = "article_link";//文章链接（今日热点）
        String BANNER_LINK = "banner_link";//Banner链接

        String ADVPIC_TITLE = "advpic_title";//广告页标题
        String AUDIO_ADVERTISEMENT = "audio_advertisement";//悬浮音频标题
        String BROADCAST_ADVERTISEMENT = "broadcast_advertisement";//投顾直播间公告标题
    }

    /*******************************/
    /************* 自选类  ***********/
    /*******************************/

    public interface OptionalAttrKey {
        /**
         * Each key here also exists elsewhere. CODE, SOURCE, STATUS, TITLE and TYPE equal the
         * CommonAttrKey fields of the same names, and MARKET equals QuoteAttrKey.MARKET.
         */
        String CODE = "code";//查看详情代码
        String MARKET = "market";
        String SOURCE = "source";
        String STATUS = "status";
        String TITLE = "title";
        String TYPE = "type";//股票类型
    }

    public interface OptionalAttrValue {
        /**
         * "gegu" and "index" are also held by CommonAttrValue.STOCK_TYPE_INDIVIDUAL and
         * STOCK_TYPE_INDEX and by QuoteDetailAttrValue.STOCK_TYPE_GEGU and STOCK_TYPE_INDEX.
         */
        String GEGU = "gegu";
        String INDEX = "index";
        String XUANGU_AI = "xuangu_ai";
        String XUANGU_DKXG = "xuangu_dkxg";
        String XUANGU_STRATEGY = "xuangu_strategy";
        String MAIN_BDDJ = "main_bddj";
        String MAIN_WPQN = "main_wpqn";
        String MAIN_LZXF = "main_lzxf";
        String SEARCHPAGE = "searchpage";//(searchpage_搜索页)
        String XUANGU_RGTJ = "xuangu_rgtj";//(xuangu_人工推荐)
        String XUANGU_AI_LIST = "xuangu_ai_list";//(xuangu_ai_列表)
        String XUANGU_STRATEGY_LIST = "xuangu_strategy_list";//(xuangu_策略_列表)
        String STOCKPAGE = "stockpage";//(stockpage_个股)
        /**
         * OPTINTAL_TOPSTOCK holds "optintal_topstock" and OPTIONAL_TOPSTOCK holds
         * "optional_topstock". They carry the same label but are different strings, and only the
         * second equals QuoteDetailAttrValue.OPTIONAL_TOPSTOCK.
         */
        String OPTINTAL_TOPSTOCK = "optintal_topstock";//(optional_top)
        String OPTIONAL_TOPSTOCK = "optional_topstock";//(optional_top)
        String OTHER = "other";//（other，其他）

        //（optional_行情类型）
        String ALL = "all";
        String CAIBAO = "caibao";
        /**
         * The market tokens from here to GUZHI equal CommonAttrValue.STOCK_MARKET_*,
         * QuoteAttrValue's market fields and QuoteDetailAttrValue.MARKET_TYPE_*. Changing one
         * spelling does not change the others.
         */
        String HUSHEN = "hushen";
        String GANGGU = "ganggu";
        String MEIGU = "meigu";
        String HUANGJIN = "huangjin";
        String GUZHI = "guzhi";
    }

    /**
     * 行情
     */
    public interface QuoteAttrKey {

        /**
         * Quote-screen keys. Several names here map to strings that differ from what the name
         * suggests, so check the literal before reusing a field.
         */
        String CODE = "code";
        String MARKET = "market";
        String COURSE_NAME = "course_name"; //课程名称（每日晨会/套利空间）
        /**
         * TAB_TYPE and the lowercase field tab_type further down are separate fields, because Java
         * names are case-sensitive, but both hold "tab_type". DailyGoldKey.TAB_TYPE holds it too.
         */
        String TAB_TYPE = "tab_type";//所选频道（研报/套利空间等）

        String STOCK_TYPE = "type";//个股类型，个股/指数等

        String REFRESH_WAY = "refresh_way";//刷新方式
        /**
         * LIST_NAME and TITLE both hold "title", so events using either field produce the same
         * key. Like STOCK_TYPE, which holds "type", the string does not match the field name.
         */
        String LIST_NAME = "title";//栏目名称，板块/新闻/成分股
        String POSITION = "position";//列表排序
        String ENTRY_LIST_NAME = "entry_list_name";//其他页面进入列表名称，行情tab，自选tab，个股详情个股
        String TITLE = "title";//进入研报详情跳转列表名称
        String PLATE_TYPE = "plate_type";//板块类型
        /**
         * Holds "location_ranking". LOCATION_RANKING further down differs by one letter in its
         * name yet holds "rank", the same as CommonAttrKey.RANK, so the two fields produce
         * different keys.
         */
        String LOACATION_RANKING = "location_ranking";//个股页面进入研报排行

        String longpress_picture_type = "longpress_picture_type";//长按图片下载

        String tab_type = "tab_type";//保存屏幕截图的tab页面，日K、周K、月K……

        /**
         * Holds "enter_souce", while ENTER_SOURCE_NEW on the next entry holds plain "source".
         * Neither equals CommonAttrKey.ENTER_SOURCE.
         */
        String ENTER_SOURCE = "enter_souce";//进入指数页面来源

        String ENTER_SOURCE_NEW = "source";//来源

        String CLICK_TAIJI_SWITCH = "click_taiji_switch";

        String CLICK_DUOKONG_PERMISSION_BUTTON = "click_duokong_permission_button";//多空指标权限确定按钮

        String CLICK_OPNE_SERVICE_BUTTON = "click_open_service_button";

        /**
         * 排名
         */
        String LOCATION_RANKING = "rank";

        /**
         * A key holding "market_hushen", the same string as the value
         * QuoteDetailAttrValue.MARKET_HUSHEN.
         */
        String MARKET_HUSHEN = "market_hushen";
    }

    /**
     * 权限弹窗
     */
    public interface PermissionDialogAttrKey {
        String BUTTON_CONTENT = "button_content";
    }

    public interface StockDiagnosisAttrKey {
        String ENTER_ZHENGU_SOURCE = "enter_zhengu_source";
        String ENTER_ZHENGU_RESULT_SOURCE = "enter_zhengu_result_source";
        String STOCKCARD_POSITION = "stockcard_position";
    }

    public interface PermissionDialogAttrValue {
        String GUANZHU = "guanzhu";//关注股票
        String JIHUO = "jihuo";//激活按钮
    }


    public interface IMListAttrKey {
        /**
         * These keys hold "on" and "off", the same strings as PublisherHomeValue.HUDONG_ON and
         * HUDONG_OFF. HuanXinMessageAttrValue uses "open" and "close" instead, so the two on/off
         * pairs do not match.
         */
        String TURN_ON = "on";
        String TURN_OFF = "off";//会选早知道开关

        String MESSAGE_TYPE = "message_type";//IM消息列表打开消息类型
        String GO_TO_IM_SOURCE = "go_to_im_source";//IM消息列表点击重新激活按钮进入IM激活页面来源

        String SYSTEM_MESSAGE = "system_message";//系统消息（系统通知）
    }

    public interface IMListAttrValue {
        /**
         * READED holds "readed" exactly. Any comparison against it must use this constant's
         * string.
         */
        String UNREAD = "unread";//未读
        String READED = "readed";//已读
        String TRADING_HELP = "trading_help";//投教助手
        String NIGHT_COMMENTARY = "night_commentary";

        String NOON_REVIEW = "noon_review";
        String OPTIONAL_WEEKLY_REPORT = "optional_weekly_report";
    }


    public interface LiveAttrValue {
        /**
         * "video" is also CommonAttrKey.VIDEO, HuanXinMessageAttrValue.VIDEO and
         * PublisherHomeValue.VIDEO. The same literal acts as a key in one place and a value in
         * others.
         */
        String LIVE_VIDEO = "video";//视频直播
        String LIVE_TEXT_PIC = "tuwen";//图文直播
        String LIVE_ZHIBO = "zhibo";//直播中
        String LIVE_HUIKAN = "huikan";//回看
        String LIVE_YUYUE = "yuyue";//预约中
        String LIVE_JIESHU = "jieshu";//结束观看
        String MAIN_BROADCAST_CARD = "main_broadcast_card";//主页->投顾直播卡片
    }


    public interface LiveVideoAttrValue {
        String PUBLISHER_TOUXIANG = "publisher_touxiang";//作者主页->头像
        String PUBLISHER_ZHIBO = "publisher_zhibo";//作者主页->视频直播中列表->点击视频
        String PUBLISHER_HUDONG = "publisher_hudong";//作者主页->视频直播互动列表->点击视频
        String PUBLISHER_WANGQI = "publisher_wangqi";//作者主页->视频直播往期列表->点击视频
        String MAIN_TEACHER_CARD = "main_teacher_card";//主页->投顾视频卡片
        /**
         * Equal to HeadLineAttrValue.BROADCAST_VIDEO.
         */
        String BROADCAST_VIDEO = "broadcast_video";//资讯-投顾视频卡片
    }


    public interface LoginSourceValue {
        String SHOU_YE = "shou_ye";//首页
        /**
         * Equal to CommonAttrValue.MINE.
         */
        String MINE = "mine"; //我的
        String HANG_QING = "hang_qing"; //行情
    }

    /**
     * ENTER_SOURCE, SOURCE and TYPE repeat CommonAttrKey's strings. Only CLICK_ZAN_SOURCE and
     * VIDEO_TYPE are distinct to this interface.
     */
    public interface ViewPointAttrKey {
        String CLICK_ZAN_SOURCE = "click_zan_source";//点赞来源
        String ENTER_SOURCE = "enter_source";
        String SOURCE = "source";
        String TYPE = "type";
        String VIDEO_TYPE = "video_type";
    }

    public interface ViewPointAttrValue {
        /**
         * HOT and NEW hold the same "hot" and "new" as VideoDetailAttrValue, so events from the
         * two features cannot be told apart by this value alone.
         */
        String HOT = "hot";
        String NEW = "new";
        String SELF = "self";
        String LINK = "link";
        String PUBLISHERPAGE = "publisherpage";
        String WGD_DETAILS = "wgd_details";//观点详情
        String WGD_HOMEPAGE = "wgd_homepag";//观点作者主页
    }

    /**
     * 视频详情
     */
    public interface VideoDetailAttrKey {
        String TYPE = "type";
    }

    public interface VideoDetailAttrValue {
        String HOT = "hot";
        String NEW = "new";
    }

    public interface StockBarAttrValue {
        String POSITIVE = "positive";//利好
        String NEGATIVE = "negative";//利空
        String SHANGZHENG_INDEX = "shangzheng_index";//上证指数
    }

    public interface HuanXinMessageAttrKey {
        /**
         * TAG holds "tag", the same string as PushAttrKey.PUSH_MASSAGE_TAG.
         */
        String USER_TRANSFORMATION_PATH_TYPE = "user_transformation_path_type";//咨询/会话转化路径类型

        String CHAT_DOCUMENT_TYPE = "chat_document_type";//文档类型

        String TAG = "tag";//标签

        String SET_SWITCH = "set_switch";//设置页开关类型

        String CHAT_SERVICE_CARD_TYPE = "chat_service_card_type";//卡片类型

        String CHAT_SERVICE_CARD_TITLE = "chat_service_card_title";//卡片标题

        String CLUB_CHAT_LIST_NAME = "club_chat_list_name";//点击进入名称

        String CHAT_SERVICE_NAME = "chat_service_name";//社群小助手列表名称


        String CLUB_CHAT_TYPE = "club_chat_type";//社群会话类型
    }

    public interface HuanXinMessageAttrValue {
        String CHAT_GROUP = "chat_group";//投顾会话
        String CHAT_SERVICE = "chat_service"; //客服会话
        String GOLD_ASSISTANT = "gold_assistant"; //投教助手

        String SMART_KANPAN_LIST = "smart_kanpan_list";//智能看盘列表页
        /**
         * CLOSE and OPEN hold "close" and "open", not the "on"/"off" used by IMListAttrKey and
         * PublisherHomeValue.
         */
        String CLOSE = "close";
        String OPEN = "open";

        String LIVE = "live";//服务卡片属性,直播进入
        String VIDEO = "video";//视频进入
        String ARTICLE = "article";//文章进入
        String AUDIO = "audio";//音频进入

        /**
         * MP3 and PDF hold file extensions, while FILE_TYPE_DOC, FILE_TYPE_EXCEL and FILE_TYPE_PPT
         * hold "doc", "excel" and "ppt". Matching against real file names would not find "excel".
         */
        String FILE_TYPE_MP3 = "mp3";//音频文档属性
        String FILE_TYPE_DOC = "doc";//word属性
        String FILE_TYPE_EXCEL = "excel";//excel属性
        String FILE_TYPE_PPT = "ppt";//ppt属性
        String FILE_TYPE_PDF = "pdf";//pdf属性

        String GE_REN_WEI_XIN = "gerenweixin";//个人微信

    }

    public interface MiniprogramAttrKey {
        /**
         * MiniprogramAttrKey and the following MiniProgramAttrValue differ only in letter case,
         * and Java treats them as two distinct types. SOURCE equals CommonAttrKey.SOURCE.
         */
        String SOURCE = "source";//小程序来源
    }

    public interface MiniProgramAttrValue {
        String GOTO_WECHAT_GZH= "goto_wechat_gzh";//跳转至公众号
        String CLICK_WEBPAGE = "click_webpage";//点击网页
    }

    public interface StockDiagnosisAttrValue {
        /**
         * XUANGU_ICON holds "xuangu", equal to CommonAttrValue.XUANGU and
         * StockStrategyAttrValue.XUANGU. SEARCH equals CommonAttrValue.SEARCH.
         */
        String XUANGU_ICON = "xuangu";
        String MAIN_CARD = "main_card";
        String MINE_ICON = "mine_icon";
        String ZHENGU_HEAD = "zhengu_head";
        String ZHENGU_LIST = "zhengu_list";
        String SU_DI = "su_di";
        String STOCKCARD = "stockcard";
        String STOCKDETAIL = "stockdetail";
        String ZHENGU = "zhengu";
        String SEARCH = "search";
        String POSITION_TOP = "top";
        String POSITION_BOTTOM = "bottom";

    }

    /**
     * 策略 -- 风格策略
     */
    public interface StockStrategyAttrKey {
        /**
         * Field names spelled SOUCE do not predict the string. SELECT_SOUCE and SOUCE hold
         * "select_source" and "source", while ENTER_GAINIAN_SOUCE holds "enter_gainian_souce".
         */
        String ENTER_DUOKONG_SOURCE = "enter_duokong_source"; //多空
        String ENTER_GAINIAN_SOUCE = "enter_gainian_souce"; //概念
        String ENTER_LIANGHUA_SOURCE = "enter_lianghua_source";//量化
        String ENTER_TAOJIN_SOURCE = "enter_taojin_source";//淘金
        String STRATEGY_NAME = "strategy_name";//策略名称
        String PLATE_NAME = "plate_name";//板块名称
        String TYPE = "type";// 类型
        String SELECT_SOUCE = "select_source"; //选股
        String SOUCE = "source"; //来源
        String POSITION = "position";
        /**
         * Holds "title", the same key as CommonAttrKey.TITLE, even though the trailing comment
         * describes a stock name.
         */
        String TITLE = "title";//股票名称
        String XUANGU_ICON_NAME = "xuangu_icon_name"; // 选股卡片
        String AIXUANGU_TYPE = "aixuangu_type"; // AI选股类型
    }

    public interface StockStrategyAttrValue {
        /**
         * Holds "stock_details", which differs from STOCK_PAGE ("stock_page") and
         * CommonAttrValue.STOCK_PAGE ("stockpage").
         */
        String DELETE_STOCK_DETAIL = "stock_details";

        /****删除自选来源******/
        String DELETE_STOCK_SOURCE_DETAIL = "股票行情页";
        /**
         * Both delete-source values are Chinese text, unlike the ASCII tokens in the rest of this
         * interface.
         */
        String DELETE_STOCK_SOURCE_MANAGER ="股票管理";

        /**
         * DUOKONG and TAOJIN equal the CommonAttrValue fields of the same names, and XUANGU_AI
         * equals OptionalAttrValue.XUANGU_AI.
         */
        String DUOKONG = "duokong";
        String HOT_STOCK = "hot_stock";
        String JSYX = "jsyx";
        String JZCM = "jzcm";
        String JZJX = "jzjx";
        String MAIN_DXFK = "main_dxfk";
        String OTHER = "other";
        String SEARCH_PAGE = "search_page";
        String SINA_HOT_SEARCH = "sina_hot_search";
        String SPECIAL_GOLD_STOCK_LIST = "special_gold_stock_list";
        String STOCK_PAGE = "stock_page";
        String TAOJIN = "taojin";
        String XUANGU = "xuangu";
        String XUANGU_AI = "xuangu_ai";
        String XUANGU_DXFK = "xuangu_dxfk";
        String XUANGU_RISK = "xuangu_risk";
        String ZLZJ = "zlzj";
    }

    public interface SplashAttrKey {
        String PASS_TYPE = "pass_type";//读秒完成跳过:"读秒完成跳过",点击跳过:"点击跳过"
    }


    public interface BannerAttrValue {
        /**
         * RISK_STOCK holds "riskstock", while WeChatGZHValue.BANNER_RISKSTOCK holds
         * "banner_riskstock".
         */
        String MAIN_FIRST = "main_first";//首次点击轮播图banner位置
        String MAIN_SECOND = "main_second";//再次点击轮播图banner位置
        String RISK_STOCK = "riskstock";//风险股Banner位置
    }


    public interface PushAttrKey {
        /**
         * Push attributes reuse generic keys. The push id is sent under "code", the same as
         * CommonAttrKey.CODE, and title, type and tag use the shared strings too.
         */
        String PUSH_MASSAGE_TITLE = "title";
        String PUSH_MASSAGE_TYPE = "type";
        String PUSH_MASSAGE_ID = "code";
        String PUSH_MASSAGE_TAG = "tag";
    }

    public interface MeAttrKey {
        String MINE_ENTRY_SOURCE = "mine_entry_source";
        String MINE_MESSAGE_SOURCE = "mine_message_source";
    }

    public interface PushAttrValue {
        /**
         * NORMAL and PUSH_CHANGGUI both hold "changgui". They cannot both be case labels in one
         * switch.
         */
        String NORMAL = "changgui";
        String PUSH_CHANGGUI = "changgui";
    }

    /**
     * Quote-detail entry sources. Many of these strings repeat ones in OptionalAttrValue and
     * QuoteAttrValue.
     */
    public interface QuoteDetailAttrValue {
        String ARTICLE_DETAIL = "article_detail";//文章详情
        String BROADCAST = "broadcast";//首页投顾直播卡片
        String DXFKLIST = "dxfklist";// 多空风控tab
        String HEADLINE_724 = "headline_724";
        String OTHER = "other";//其它

        String OPTIONAL_LIST = "optional_list";
        String OPTIONAL_INDEX = "optional_index";
        String OPTIONAL_OTHER = "optional_other";
        String OPTIONAL_TOPSTOCK = "optional_topstock";

        String STOCK_TYPE_GEGU = "gegu";
        String STOCK_TYPE_INDEX = "index";

        String MARKET_TYPE_HUSHEN = "hushen";
        String MARKET_TYPE_GANGGU = "ganggu";
        String MARKET_TYPE_MEIGU = "meigu";//美股
        String MARKET_TYPE_GUZHI = "guzhi";
        String MARKET_TYPE_HUANGJIN = "huangjin";
        /**
         * MARKET_HUSHEN holds "market_hushen", while MARKET_TYPE_HUSHEN above holds "hushen"; the
         * prefix decides which one an event carries.
         */
        String MARKET_HUSHEN = "market_hushen";//沪深
        String MARKET_HUSHEN_DPYD = "market_hushen_dpyd";
        String MARKET_KCB = "market_kcb";//科创板
        String MARKET_GANGGU = "market_ganggu";//港股
        String MARKET_MEIGU = "market_meigu";//美股
        String MARKET_GUZHI = "market_guzhi";//股指
        String MARKET_BAN_KUAI = "market_bankuai";//板块

        String XUANGU_STRATEGY = "xuangu_strategy";
        String XUANGU_STRATEGY_LIST = "xuangu_strategy_list";
        String XUANGU_AI = "xuangu_ai";
        String XUANGU_AI_LIST = "xuangu_ai_list";
        String SELECT_YANBAO = "select_yanbao";
        String SELECT_XINWEN = "select_xinwen";
        String SELECT_ZIJIN = "select_zijin";
        String MAIN_BDDJ = "main_bddj";
        String MAIN_WPQN = "main_wpqn";
        String MAIN_LZXF = "main_lzxf";
        String MAIN_INDEX = "main_index";
        /**
         * Holds "xuangu_rgtj" despite the name XUANGUAN_RGTJ. It is the same string as
         * OptionalAttrValue.XUANGU_RGTJ.
         */
        String XUANGUAN_RGTJ = "xuangu_rgtj";
        String XUANGU_DXFKCARD = "xuangu_dxfkcard";// 多空风控卡片
        String XUANGU_QINGBAO = "xuangu_qingbao";
        String QINGBAOZHAN = "qingbaozhan_homepage"; //三方数据（三方详情页-资金,新闻,公告,研报）
        String XUANGU_DKXG = "xuangu_dkxg";
        /**
         * Holds "lianghuaxuangu", which does not equal CommonAttrValue.LIANGHUA ("lianghua").
         */
        String LIANGHUA = "lianghuaxuangu";//量化选股

        String KECHUANGBAN_CHENFEN = "kechuangban_chenfengu";
        String KECHUANGBAN_GAINIANGU = "kechuangban_gainiangu";
        String HUSHEN_HOT_LIST = "hushen_hot_list";//沪深页面点热门个股进入股票类型
        /**
         * GANGGU_MORE_LIST, GANGGU_CHUANGYEBANG_LIST and GANGGU_QUANBU_LIST hold strings beginning
         * "gangu_", while MARKET_TYPE_GANGGU holds "ganggu". Prefix matching on one spelling
         * misses the other.
         */
        String GANGGU_MORE_LIST = "gangu_more_list";//港股页面点更多进入港股列表
        String MEIGU_MORE_LIST = "meigu_more_list";//美股页面点更多进入美股列表
        String GANGGU_CHUANGYEBANG_LIST = "gangu_chuangyebang_list";//港股页面点更多进入创业板列表
        String MEIGU_KEJIGU = "meigu_kejigu";//美股页面点更多进入科技股列表
        String MEIGU_ZHONGGAIGU = "meigu_zhonggaigu";//美股页面点更多进入中概股列表
        String STOCKPAGE_BANKUAI = "stockpage_bankuai";
        String GANGGU_QUANBU_LIST = "gangu_quanbu_list";//港股页面点更多进入全部列表

        String ZHUANTI_LANMU_LIST = "zhuanti_lanmu_list";//专题/栏目列表

        String SEARCH_RESOUBANG = "search_resoubang";//搜索页面热搜榜
        String SEARCH_JILU = "search_jilu";//搜索页面搜索记录
        String SEARCH_JIEGUO = "search_jieguo";//搜索页面搜索结果
        String HUSHEN_REMENZHUTI = "hushen_remenzhuti";//沪深页面点热门题材个股

        String HEADLINE_OPTIONAL = "headline_optional";
    }

    public interface UserAttrKey {
        /**
         * Key for the login source. Its values appear in UserAttrValue and LoginSourceValue.
         */
        String USER_LOGIN_SOURCE = "user_login_source";
    }


    /**
     * 行情
     */
    public interface QuoteAttrValue {
        /**
         * The yanbao source values from here through YANBAO_SOURCE_STOCK_DETAIL are Chinese text.
         * Some pair a name with "_列表页" or "_主页", so the list-page and home-page variants are
         * distinct strings.
         */
        String YANBAO_SOURCE_ZIXUAN = "自选";//研报来源
        String YANBAO_SOURCE_ZXYB_LIST = "最新研报_列表页";//研报板块（最新研报）
        String YANBAO_SOURCE_MRCH_LIST = "每日晨会_列表页";//研报板块（晨会）
        String YANBAO_SOURCE_TJKJ_LIST = "套利空间_列表页";//研报板块（套利空间）
        String YANBAO_SOURCE_YBQG_LIST = "研报情感_列表页";//研报板块（研报情感）

        String YANBAO_SOURCE_YBJX = "研报精选";//研报板块（研报精选）
        String YANBAO_SOURCE_MRCH_HOME = "每日晨会_主页";//研报板块（晨会-主页）
        String YANBAO_SOURCE_TLKJ_HOME = "套利空间_主页";//研报板块（套利空间-主页）

        String YANBAO_SOURCE_YBQG_HOME = "研报情感_主页";//研报板块（研报情感-主页）

        String YANBAO_SOURCE_STOCK_DETAIL = "个股研报tab";
        String ZHULIZIJIN_MORE = "zhulizijin_more";
        String ZHULIZIJIN_CYLINDRICAL_GRAPH = "zhulizijin_cylindrical_graph";

        String FENSHI_PICTURE = "fenshi_picture";
        /**
         * "Kxian_picture" starts with a capital K, and the K-line periods end in capital "_K".
         * String equality is case-sensitive, so these must be matched exactly.
         */
        String KXIAN_PICTURE = "Kxian_picture";
        String DAY_K = "day_K";
        String WEEK_K = "week_K";
        String MONTH_K = "month_K";

        String PLATETAB_LIST = "platetab_list";//板块列表
        String PLATETAB_ABOVE_CLOUDCHART = "platetab_above_cloudchart";//板块轮播页面
        String PLATETAB_MORE = "platetab_more";//板块更多页面

        String KECHUANGBAN = "kechuangban";
        String FENSHI = "fenshi";
        String CLOUDCHART = "cloudchart";
        /**
         * The INDIVIDUAL_* tab values are Chinese, while the neighbouring chart and market values
         * are ASCII.
         */
        String INDIVIDUAL_PANKOU = "盘口";
        String INDIVIDUAL_INTRODUCTION = "简况";
        String INDIVIDUAL_NEWS = "新闻";
        String INDIVIDUAL_RESEARCH_REPORT = "研报";
        String INDIVIDUAL_FUND = "资金";
        String INDIVIDUAL_FINANCIAL = "财务";
        String INDIVIDUAL_REPORT = "公告";

        String MORE_ICON = "more_icon";
        String TIME_SHARING_CHART = "time_sharing_chart";
        String HUSHEN = "hushen";
        String GANGGU = "ganggu";
        String MEIGU = "meigu";
        String HUANGJIN = "huangjin";
        String GUZHI = "guzhi";
        String JINGLIURU_LIST_PLATETAB = "jingliuru_list_platetab";//净流入概念页面
        String REGION = "region";//地区
        String INDUSTRY = "industry";//行业
        String STOCKPAGE = "stockpage";
        String BANKUAI = "bankuai";
        String CONCEPT = "concept";

        String LATEST_YANBAO = "最新研报";

        String DAILY_MEETING = "每日晨会";//每日晨会列表页
        String YANBAO_EMOTION = "研报情感";//研报情感列表页
        String TAOLI_KONGJIAN = "套利空间";//套利空间列表页

        /**
         * The lowercase field names are still constants. location_ranking_other holds
         * "location_ranking_otner", which does not follow the numbered pattern of the three fields
         * before it.
         */
        String location_ranking_1 = "location_ranking_1";
        String location_ranking_2 = "location_ranking_2";
        String location_ranking_3 = "location_ranking_3";
        String location_ranking_other = "location_ranking_otner";
    }

    /**
     * 分享
     */
    public interface Share {
        String CLICK_SHARE = "click_share";
        String SEND_SHARE = "send_share";
    }

    public interface ShareAttrValue {
        String SHARE_7X24_DETAILED_PAGE = "7x24_detailed_page";
        String SHARE_7X24_LIST = "7x24_list";
    }

    /**
     * 微信公众号
     */
    public interface WeChatGZHValue {
        /**
         * ADVPIC holds "advpic" and CLICKS_ADVPIC holds "clicks_advpic". Neither equals
         * UserAttrValue's "click_advpic".
         */
        String ADVPIC = "advpic";
        String BANNER_HEADLINE = "banner_headline";
        String BANNER_MAIN = "banner_main";
        String BANNER_MINE = "banner_mine";
        String BANNER_RISKSTOCK = "banner_riskstock";
        String BANNER_SEARCH = "banner_search";
        String BROADCAST_AD = "broadcast_ad";
        String CLICKS_ADVPIC = "clicks_advpic";
        String FLOATINGICON = "floatingicon";
        String OTHER = "other";
        String STOCKPAGE_AD = "stockpage_ad";
    }

    /**
     * 作者主页
     */
    public interface PublisherHomeKey {
        /**
         * ENTER_SOURCE repeats CommonAttrKey.ENTER_SOURCE. PICTURE and TEXTLINK are keys used only
         * in this interface.
         */
        String ENTER_SOURCE = "enter_source";
        String PICTURE = "picture";
        String TEXTLINK = "textlink";
    }

    public interface PublisherHomeValue {
        String ARTICLE_PAGE = "article_page";
        String AUDIO = "audio";
        String DONGTAI = "dongtai";
        String HEADLINE = "headline";
        String HUDONG = "hudong";
        /**
         * HUDONG_OFF and HUDONG_ON hold bare "off" and "on", the same strings as
         * IMListAttrKey.TURN_OFF and TURN_ON.
         */
        String HUDONG_OFF = "off";
        String HUDONG_ON = "on";
        String IM_CHAT = "im_chat";
        String IM_SERVICE_MENU = "im_service_menu";
        String OTHER = "other";
        String SHIPIN_PAGE = "shipin_page";
        String VIDEO = "video";
        String WANGQI = "wangqi";
        String WEIGUANDIAN = "weiguandian";
        String ZHIBO = "zhibo";
    }

    /**
     * 关注
     */
    public interface ConcernAttrValue {
        String COLUMN_PAGE = "columnpage";
        String MY_FOLLOW_LIST = "my_follow_list";//我的关注列表
        String PUBLISHERPAGE_ZHIBO = "publisherpage_zhibo";
        /**
         * PUBLISHER_PAGE holds "publisherpage", equal to CommonAttrValue.PUBLISHER_PAGE and
         * ViewPointAttrValue.PUBLISHERPAGE.
         */
        String PUBLISHER_PAGE = "publisherpage";
        String SUBJECT_PAGE = "subject_page";
        String VIDEOPAGE = "videopage";
    }

    /**
     * 每日金股
     */
    public interface DailyGoldKey {
        String SHOUSHU = "shoushu";
        String TAB_TYPE = "tab_type";
        /**
         * TRADING_TYPE and TYPE both hold "type", so the trading type and the general type share
         * one key. They cannot both be case labels in one switch.
         */
        String TRADING_TYPE = "type";
        String TYPE = "type";
        String TYPE_OTHERS_NAME = "type_others_name";
    }

    public interface DailyGoldValue {
        String GOLD = "gold";
        String SILVER = "silver";
    }

    /**
     * 模拟炒股
     */
    public interface SimulateStockAttrKey {
        /**
         * Holds "source", not "enter_source". It equals CommonAttrKey.SOURCE and
         * QuoteAttrKey.ENTER_SOURCE_NEW.
         */
        String ENTER_SOURCE = "source";
        String RED_PACKET_TYPE = "red_packet_type";
    }

    public interface SimulateStockAttrValue {
        String GAME_COMMENT_LIKE = "game_comment_like";
        String GAME_HOMEPAGE_BONUS = "game_homepage_bonus";
        String GAME_INPUT_BOX = "game_input_box";
        String GAME_LUCKY_DRAW = "game_lucky_draw";
        /**
         * GAME_MSZQ_BUTTON and MSZQ_BUTTON differ only by the "game_" prefix, so they count as
         * separate values.
         */
        String GAME_MSZQ_BUTTON = "game_mszq_button";
        String HOMEPAGE_MY_ACCOUNT = "homepage_my_account";
        String HOMEPAGE_MY_BONUS = "homepage_my_bonus";
        String MSZQ_BUTTON = "mszq_button";
        String OTHER = "other";
        String RED_PACKET = "red_packet";
    }
}
