/*
 * Groups string-valued enums used as banner request parameters: positions, activity kinds, display
 * status, sort direction, sort field and activity timing. Each constant carries its string in the
 * public value field, which the enum constructor sets once. The names and the strings differ, so
 * callers must read value rather than name().
 */
package com.soltetec.newstar.base.banner;

public class BannerConfig {


    /**
     * banner位置
     */
    public enum BannerPosition {
        BANNER_HOME("sy"),//首页
        BANNER_ME_CENTER("me"),//我的页面
        BANNER_GOD_EYE("tyc"),//天眼查页面
        BANNER_QUOTE_AD("quote.ad"),//行情页面
        BANNER_FLOAT_AD("hxg.simulate.trade.floating"),
        BANNER_SEARCH_AD("search.page"),
        BANNER_HOME_AD("xlhxg_home_advertisement"),
        BANNER_HOME_AD1("xlhxg_home_ad1"),
        BANNER_PUBLISH_AUDIO("xlhxg.audio.advertisement"),
        BANNER_CATEGORY_STOCK("xlhxg.guding.yingxiao");

        /**
         * The exact string for this position; its format varies from constant to constant, so
         * requests must use this field verbatim instead of deriving it.
         */
        public String value;

        BannerPosition(String value) {
            this.value = value;
        }
    }

    /**
     * banner活动类型参数
     */
    public enum ActivityType {
        ACTIVITY_TYPE("BANNER"),
        SPLASH_TYPE("MARKETING"),
        POPUP_TYPE("POPUP");

        public String value;

        private ActivityType(String value) {
            this.value = value;
        }
    }


    /**
     * banner隐藏或者展示
     */
    public enum HiddenStatus {
        /**
         * The only constant in this enum, so every use sends the same string.
         */
        HIDDEN_STATUS("SHOWN");

        public String value;

        private HiddenStatus(String value) {
            this.value = value;
        }
    }


    /**
     * banner顺序
     */
    public enum BannerDirection {
        BANNER_DIRECTION("ASC");

        public String value;

        private BannerDirection(String value) {
            this.value = value;
        }
    }

    /**
     *
     * 排序字段
     */
    public enum BannerOrderBy {
        BANNER_ORDERBY("sort");

        public String value;

        private BannerOrderBy(String value) {
            this.value = value;
        }
    }


    /**
     * Constants are declared future, now, past, so their ordinals are 0, 1 and 2 in that order.
     */
    public enum ActivityStatus {

        //活动未到开始状态
        ACTIVITY_STATUS_FUTURE("FUTURE"),

        //活动现在处于开始状态
        ACTIVITY_STATUS_NOW("NOW"),

        //活动已经结束
        ACTIVITY_STATUS_PAST("PAST");

        public String value;

        ActivityStatus(String value) {
            this.value = value;
        }
    }

}
