/*
 * Holds the string constants used for analytics calls: event names, the page-title key,
 * element-content names, parameter keys and screen titles.
 */
package com.sina.ggt.sensorsdata;

public class SensorsDataConstant {


    /**
     * 事件名称
     */
    public interface EventName {
        /**
         * 触发事件
         */
        String EVENT_NAME_CLICK = "NativeAppClick";
        /**
         * 页面启动
         */
        String EVENT_NAME_VIEW_SCREEN = "$AppViewScreen";
    }


    /**
     * 页面参数名称 Key
     */
    public static String KEY_PAGE_TITLE = "title";

    /**
     * 事件内容名
     */
    public interface ElementContent{
        /**
         * When one of these is passed as elementContent to SensorsBaseEvent.onEvent or the
         * builder, it becomes the reported event name, so editing the text renames the event.
         */
        String COPY_WECHAT_GO_WECHAT = "前往微信，领取金股";
        String ELEMENT_CLICK_DKXG_WHFL = "多空选股-二次筛选温和放量";
        String ELEMENT_CLICK_DKXG_ZJLR = "多空选股-二次筛选资金流入";
        String ELEMENT_CLICK_DKXG_DTQS = "多空选股-二次筛选多头趋势";
        String ELEMENT_WECHAT_BUTTON = "点击联系投顾";
    }


    /**
     * 事件参数名 Key
     */
    public interface ElementParamKey{
        /**
         * The string value, not the constant name, is the key that appears in the event properties
         * when these are passed to withParam.
         */
        String TYPE = "type";
        String SOURCE = "source";
        String AGREE = "toTouGu";
    }


    /**
     * When passed to withTitle, a title is sent under "$title" for event names starting with "$",
     * such as EVENT_NAME_VIEW_SCREEN, and under "title" for other names.
     */
    public interface ScreenTitle{
        String PAGE_EXAMINE_STOCK = "大数据诊股主页";
        String PAGE_H5_QUOTE_FINANCE_COURSE_DETAIL = "个股TAB-财务季度详情h5(A股)";
        String PAGE_H5_QUOTE_FINANCE_DETAIL = "个股TAB-财务详情h5(A股)";
        String PAGE_H5_QUOTE_GMG_NEWS_DETAIL = "个股TAB-新闻详情h5(港美股)";
        String PAGE_H5_QUOTE_GMG_REPORT_DETAIL = "个股TAB-公告详情h5(港美股)";
        String PAGE_H5_QUOTE_NEWS_DETAIL = "个股TAB-新闻详情h5(A股)";
        String PAGE_H5_QUOTE_REPORT_DETAIL = "个股TAB-公告详情h5(A股)";
        String INDIVIDUAL_DETAIL_AG = "个股详情页(A股)";
        String PAGE_H5_US_HK_ARTICLE_DETAIL = "头条tab-港美股文章详情页";
        String RESEARCH_REPORT = "投资内参详情页";
        String PAGE_HOT_TOPIC_NEWS = "主题详情—相关新闻H5";
        String PAGE_H5_TEACHER_LIVE_ROOM = "老师发布页-直播室";
        String COPY_WECHAT = "复制微信";

        String PAGE_H5_USER_AGREEMENT = "用户服务协议h5"; //用户服务协议
        String PAGE_H5_PRIVACY_STATEMENT = "隐私声明"; //隐私声明
        String PAGE_H5_ABOUT_US = "关于我们h5"; //关于我们
        String PAGE_H5_LOGOUT = "账号注销h5"; //账号注销


    }



}
