package com.sina.ggt.domain.config;

import com.nortevio.domain.DomainKey;

/**
 * WebUrl类型
 */
public enum PageType implements DomainKey {

    //行情
    QUOTE_NEWS, //资讯列表
    /**
     * Each constant is a DomainKey in the map PageFactory returns. A new page needs an entry in
     * PageConfig as well as a constant here.
     */
    QUOTE_REPORT,//研报列表
    QUOTE_GMG_INFO, //快讯
    QUOTE_GMG_FINANCE, //财经
    QUOTE_GMG_INTRO_DETAIL,//导读详情
    QUOTE_FINANCE_DETAIL, //概念/板块——板块财经——当前页面
    QUOTE_FINANCE_COURSE_DETAIL, //概念/板块——板块财经——历史页面
    QUOTE_ETF_INTRO,//ETF资讯
    NEWS_VIDEO_DETAIL, // 中全视频详情

    //其他
    OTHER_ABOUT_US, //关于我们
    OTHER_LOGOUT,   //注销
    OTHER_PRIVACY_STATEMENT, //个人信息收集清单
    OTHER_USER_AGREEMENT, //用户协议
    OTHER_PRIVACY_POLICY_DISCLAIMER, //隐私声明和免责条款
    PERMISSION_OPEN_INSTRUCTION, //应用权限开启说明小黄页

    //推荐
    RECOMMEND_ARTICLE,
    RECOMMEND_US_HK_ARTICLE,// 港美股概念-概念大事件-详情
    NEWS_ARTICLE_DETAIL,
    DISCLAIMER,//免责声明模块
    AI_EXAMINE_RESULT,//ai识股
    SELECT_STOCK_GLXG,//牛叉榜单
    SELECT_STOCK_HOT_EXPLAIN,//热度榜单说明
    RECOMMEND_VIDEO_DETAIL,//视频

    //直播间
    TEACHER_LIVE_ROOM, //直播间

    //股票相关
    MINI_INDEX,//行情列表-股票详情页面
    MINI_VIDEO_DETAIL, // 个股视频详情页
    MINI_STOCK_DETAIL, // 正股详情页
    MINI_CONTACT, // 查看更多
    WX_ONCE_MESSAGE, // 微信订阅消息开启

    //开户相关
    OPEN_ACCOUNT,  //开户

    //热点, 今日热点详情页
    HOT_TOPIC_NEWS,
    //研报
    RESEARCH_REPORT,
    HS_FINANCIAL_REPORT,

    //K線相關
    CHART_DETAIL_F10,

    //港股通抽奖
    TD_ACTIVITY_RANKING,//成交排行榜
    TD_ACTIVITY_BONUS,//成交榜 - 赏金奖池
    TD_ACTIVITY_LOTTERY,//港股通抽奖
    TD_ACTIVITY_LOTTERY_RECORD,//我的抽奖记录
    TD_ACTIVITY_RULE,//抽奖活动规则
    TD_ACTIVITY_DEAL_RULE,//成交榜活动规则
    TD_ACTIVITY_PREVIEW,//成交榜和赏金奖池的预览

    //新闻话题详情页
    NEWS_TOPIC_DETAIL,

    //新闻class
    NEWS_THEME_DETAIL,

    /**
     * The group headings are comments only. Where a constant sits changes its ordinal(), but not
     * lookups that use the constant as the key.
     */
    SIMULATE_RULE, // 模拟盘玩法

    INVITE_FRIEND,// 我邀请的
    INVITE_RULE, // 邀请奖励规则
    GAME_LOTTERY, // 股票达人挑战赛 抽奖
    GAME_RULES, // 股票达人挑战赛 活动规则
    GAME_GOLD, // 股票达人挑战赛 赏金
    A_TRADE_RULES, //战狼活动规则
    A_RANK_INTRODUCTION, // 排行榜介绍
    ACTIVITY_SIGN_IN,
    ACTIVITY_LOTTERY,
    MY_INVITE, // 我的邀请
    INVITE_BONUS, // 邀请奖励
    MY_BONUS, // 我的奖励
    LEADER_BOARD, //排行榜
    SHARE_STOCK_GAME, // 详情页分享
    CASH_RECORD,//现金抵扣记录
}
