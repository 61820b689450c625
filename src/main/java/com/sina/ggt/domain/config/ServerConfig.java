/*
 * Holds two fixed tables that map each ServerType key to a base address, one for production and
 * one for test, and hands out one of them by the isTest flag. Both tables are filled once, at
 * class load, through anonymous HashMap subclasses whose instance initializers call put for the
 * same keys in the same order. ServerFactory reads the chosen table through getDomain. Nothing
 * here copies or rebuilds a table after load, so every caller shares the same two instances.
 */
package com.sina.ggt.domain.config;

import com.nortevio.domain.ServerKey;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {

    /**
     * Most HTTP entries below append a service path ending in / to this host. Under standard
     * relative URL resolution, a base ending in / keeps its last segment: /rjhy-sms/ plus send
     * gives /rjhy-sms/send, whereas without the slash, send would replace rjhy-sms.
     */
    public static final String PRODUCT_HOST_COMMON = "https://gateway.service-api.example";
    public static final String TEST_HOST_COMMON = "https://test-gateway.test-api.example";
    /**
     * Has the same value as PRODUCT_HOST_COMMON, so in production NEW_LIVE lands on the common
     * gateway. The test table builds NEW_LIVE from TEST_HOST_COMMON instead.
     */
    public static final String PRODUCT_LIVE_HOST = "https://gateway.service-api.example";

    //行情接口域名
    public static final String HQ_TECH_GP_HOST = "https://hq.quote-api.example";
    //行情域名
    public static final String QUOTE_HOST = "https://hq.service-api.example";

    /**
     * The ServerType keys YWA_SINA_PROXY, GGT_USER and STOCK_GAME_INFO get no entry here or in
     * TEST, so a get for them on either table returns null.
     */
    private static Map<ServerKey, String> PRODUCT = new HashMap<ServerKey, String>() {{
        // mqtt 行情推送会用到
        put(ServerType.MQTT, "tcp://emqtt-prod.quote-api.example:1883");
        //行情需要的数据, 用户相关接口也用到了
        put(ServerType.XLGG_MESSAGE, HQ_TECH_GP_HOST + "/rjhy-gmg-quote/");
        // 用户活跃度接口
        put(ServerType.USER_ACTIVE, PRODUCT_HOST_COMMON + "/");
        put(ServerType.PROMOTION, PRODUCT_HOST_COMMON + "/go-promotion/");
        // Uses its own host instead of the common gateway, and the test table points TRADE at a
        // separate development host.
        put(ServerType.TRADE, "https://apitrade.trade-api.example/");
        put(ServerType.APP_MANAGER, PRODUCT_HOST_COMMON + "/");
        // 做为浏览器 ping 实现
        put(ServerType.OUTERSPACE, "http://outerspace.test-api.example/");
        //1 是用户相关接口
        put(ServerType.GGT_USER_INFO, PRODUCT_HOST_COMMON + "/rjhy-user/api/1/");
        put(ServerType.GGT_USER_INFOV2, PRODUCT_HOST_COMMON + "/rjhy-user/api/2/");
        //直播
        put(ServerType.NEW_LIVE, PRODUCT_LIVE_HOST + "/rjhy-kepler-business/api/1/miniLive/");

        //股票 diagnosisUrl
        put(ServerType.NEW_STOCK, PRODUCT_HOST_COMMON + "/");
        //上传推送id到服务器
        put(ServerType.PUSH_DISPATCH, PRODUCT_HOST_COMMON + "/rjhy-push-dispatch/");
        // Has the same base as XLGG_MESSAGE in both tables, so the two keys reach one service
        // under different names.
        put(ServerType.QUOTE_LIST, HQ_TECH_GP_HOST + "/rjhy-gmg-quote/");
        // 发送验证码
        put(ServerType.USER_SMS, PRODUCT_HOST_COMMON + "/rjhy-sms/");
        //AI诊股相关
        put(ServerType.GODEYE, HQ_TECH_GP_HOST + "/rjhy-stock-diagnosis/");
        //Banner
        put(ServerType.BANNER, PRODUCT_HOST_COMMON + "/rjhy-activity-manage/");
        //行情管理服务
        put(ServerType.RJHY_QUOTE_MANAGE, PRODUCT_HOST_COMMON + "/rjhy-quote-manage/");
        //螃蟹标签
        put(ServerType.RJHY_SECTOR, PRODUCT_HOST_COMMON + "/rjhy-sector/");
        put(ServerType.RJHY_IM, PRODUCT_HOST_COMMON + "/rjhy-im/");
        //popup权限控制
        put(ServerType.PERMISSION, PRODUCT_HOST_COMMON + "/rjhy-permission/");
        //盯盘接口
        put(ServerType.TD_QUOTE_WARNING, PRODUCT_HOST_COMMON + "/rjhy-quotation-warning/");
        //新的自选股
        put(ServerType.TD_CONTRACT, PRODUCT_HOST_COMMON + "/rjhy-optional/api/1/");
        put(ServerType.SCRIPT_DISCLAIMER, PRODUCT_HOST_COMMON + "/rjhy-dynamic/");
        put(ServerType.VIDEO_DEDINATION, PRODUCT_HOST_COMMON + "/rjhy-file/");
        // 查找股票
        put(ServerType.FINDER, "https://outerspace.finder-api.example/");
        //AI问股
        put(ServerType.AI_QA, PRODUCT_HOST_COMMON);
        //微信接口
        put(ServerType.WE_CHAT, "https://api.weixin.qq.com/cgi-bin/");
        //股吧
        put(ServerType.STOCK_BAR, PRODUCT_HOST_COMMON + "/rjhy-circle/");
        //股神娱乐
        put(ServerType.STOCK_SILVER_BUSINESS, HQ_TECH_GP_HOST + "/rjhy-stock-diagnosis/");
        // Is the bare gateway root, unlike NEW_LIVE, which already carries
        // /rjhy-kepler-business/api/1/miniLive/. Requests on this key must therefore include the
        // service segment in their own paths.
        put(ServerType.RJHY_KEPLER_BUSINESS, PRODUCT_HOST_COMMON + "/");
    }};

    /**
     * Mirrors PRODUCT key for key. MQTT, TRADE, OUTERSPACE and FINDER switch to test hosts, while
     * the HQ_TECH_GP_HOST entries and WE_CHAT stay identical, so test builds still reach those
     * same addresses.
     */
    private static Map<ServerKey, String> TEST = new HashMap<ServerKey, String>() {{
        // mqtt 行情推送会用到
        put(ServerType.MQTT, "tcp://test-emqtt.quote-api.example:1883");
        //行情需要的数据
        put(ServerType.XLGG_MESSAGE, HQ_TECH_GP_HOST + "/rjhy-gmg-quote/");
        // 用户活跃度接口
        put(ServerType.USER_ACTIVE, TEST_HOST_COMMON + "/");
        put(ServerType.PROMOTION, TEST_HOST_COMMON + "/go-promotion/");
        put(ServerType.TRADE, "https://dev1-apitrade.trade-api.example/");
        put(ServerType.APP_MANAGER, TEST_HOST_COMMON + "/");
        // 做为浏览器 ping 实现
        put(ServerType.OUTERSPACE, "http://freegate-dev-k8s.finder-api.example/");
        //1 是用户相关接口
        put(ServerType.GGT_USER_INFO, TEST_HOST_COMMON + "/rjhy-user/api/1/");
        put(ServerType.GGT_USER_INFOV2, TEST_HOST_COMMON + "/rjhy-user/api/2/");
        //直播
        put(ServerType.NEW_LIVE, TEST_HOST_COMMON + "/rjhy-kepler-business/api/1/miniLive/");
        //股票 diagnosisUrl
        put(ServerType.NEW_STOCK, TEST_HOST_COMMON + "/");
        //上传推送id到服务器
        put(ServerType.PUSH_DISPATCH, TEST_HOST_COMMON + "/rjhy-push-dispatch/");
        put(ServerType.QUOTE_LIST, HQ_TECH_GP_HOST + "/rjhy-gmg-quote/");
        // 发送验证码
        put(ServerType.USER_SMS, TEST_HOST_COMMON + "/rjhy-sms/");
        //AI诊股相关
        put(ServerType.GODEYE, HQ_TECH_GP_HOST + "/rjhy-stock-diagnosis/");
        //Banner
        put(ServerType.BANNER, TEST_HOST_COMMON + "/rjhy-activity-manage/");
        //行情管理服务
        put(ServerType.RJHY_QUOTE_MANAGE, TEST_HOST_COMMON + "/rjhy-quote-manage/");
        //螃蟹标签
        put(ServerType.RJHY_SECTOR, TEST_HOST_COMMON + "/rjhy-sector/");
        put(ServerType.RJHY_IM, TEST_HOST_COMMON + "/rjhy-im/");
        //popup权限控制
        put(ServerType.PERMISSION, TEST_HOST_COMMON + "/rjhy-permission/");
        //盯盘接口
        put(ServerType.TD_QUOTE_WARNING, TEST_HOST_COMMON + "/rjhy-quotation-warning/");
        //新的自选股
        put(ServerType.TD_CONTRACT, TEST_HOST_COMMON + "/rjhy-optional/api/1/");
        put(ServerType.SCRIPT_DISCLAIMER, TEST_HOST_COMMON + "/rjhy-dynamic/");
        put(ServerType.VIDEO_DEDINATION, TEST_HOST_COMMON + "/rjhy-file/");
        // 查找股票
        put(ServerType.FINDER, "http://freegate-dev-k8s.finder-api.example/");
        //AI问股
        put(ServerType.AI_QA, TEST_HOST_COMMON);
        //微信接口
        put(ServerType.WE_CHAT, "https://api.weixin.qq.com/cgi-bin/");
        //股吧
        put(ServerType.STOCK_BAR, TEST_HOST_COMMON + "/rjhy-circle/");
        //股神娱乐
        put(ServerType.STOCK_SILVER_BUSINESS, HQ_TECH_GP_HOST + "/rjhy-stock-diagnosis/");
        put(ServerType.RJHY_KEPLER_BUSINESS, TEST_HOST_COMMON + "/");
    }};


    /**
     * Returns the stored map itself rather than a copy, so a put or remove by any caller changes
     * what every later call for that environment sees.
     */
    static Map<ServerKey, String> getDomain(boolean isTest) {
        if (isTest) {
            return TEST;
        } else {
            return PRODUCT;
        }
    }
}
