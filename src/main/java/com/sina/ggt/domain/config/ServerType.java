package com.sina.ggt.domain.config;

import com.nortevio.domain.ServerKey;

/**
 * 用于区分服务器
 */
public enum ServerType implements ServerKey {
    /**
     * Each constant is a key into ServerConfig's TEST and PRODUCT maps. A constant with no put
     * there gets null from the lookup.
     */
    MQTT,
    YWA_SINA_PROXY,

    TRADE,
    GGT_USER,

    /** 用户相关接口 **/
    GGT_USER_INFO,
    GGT_USER_INFOV2,

    //直播
    NEW_LIVE,

    //行情需要的数据, 用户相关请求也用到
    XLGG_MESSAGE,
    //行情股票数据 diagnosisUrl
    NEW_STOCK,
    //上传推送id到服务器
    PUSH_DISPATCH,
    QUOTE_LIST,
    // 发送验证码
    USER_SMS,
    FINDER,
    //AI诊股
    GODEYE,
    //Banner
    BANNER,
    APP_MANAGER,
    //行情管理服务
    RJHY_QUOTE_MANAGE,
    //螃蟹标签
    RJHY_SECTOR,
    //失活用户请求
    USER_ACTIVE,
    RJHY_IM,
    //popup权限控制
    PERMISSION,
    //做为浏览器  Key
    OUTERSPACE,
    //盯盘服务
    TD_QUOTE_WARNING,
    //自选股服务
    TD_CONTRACT,
    SCRIPT_DISCLAIMER,
    VIDEO_DEDINATION,
    //AIQA
    AI_QA,
    //微信
    WE_CHAT,
    PROMOTION,
    //股吧
    STOCK_BAR,
    //股神游戏
    STOCK_GAME_INFO,
    //股神娱乐
    STOCK_SILVER_BUSINESS,
    RJHY_KEPLER_BUSINESS
}
