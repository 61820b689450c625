/*
 * Declares attribute values for tracking events as compile-time constants in companion objects, so
 * callers read them through the class name with no instance. The outer companion holds share and
 * registration sources and contest entry points. The nested NewsEventAttrValue holds follow-state
 * codes, page names and list positions for news events, and CommonAttrValue holds a fallback
 * value. Most values are strings. The tag and follow-state codes are integers.
 */
package com.sina.ggt.sensorsdata

/**
 * The class has no instance members and serves only as a namespace for its constants.
 */
class SensorTrackAttrValue {

    companion object {
        //来源
        const val FRIENDCIRCLE = "friendCircle"
        const val WECHATFRIENDS = "wechatFriends"
        const val WEIBO = "weibo"
        const val FIRST_REGISTRATION = "first_registration"

        /**
         * The contest-related values below sit with the share sources above in one companion, so a
         * caller picks any of them from the same set.
         */
        const val MORE_NIUREN = "more_niuren"
        const val PERSONAL_ACHIEVEMENT = "personal_achievement"
        const val OTHERS_ACHIEVEMENT = "others_achievement"
        const val TODAY_RANK = "today_rank"
        /**
         * The constant names with a SOURCE_ prefix have values without it: for example,
         * SOURCE_STOCK_CONTEST is "stock_contest".
         */
        const val SOURCE_RANKING_LIST_HEADS = "ranking_list_heads"
        const val SOURCE_CONTEST_INTERACTION_HEADS = "contest_interaction_heads"
        const val SOURCE_STOCK_CONTEST = "stock_contest"

        /**
         * These two contest names sit beside the sources but have no SOURCE_ prefix.
         */
        const val KING_CONTEST = "king_contest"
        const val GOLD_TRADING = "gold_trading"
    }


    /**
     * This is a nested class, not an inner one, so it holds no reference to SensorTrackAttrValue
     * and is reached as SensorTrackAttrValue.NewsEventAttrValue.
     */
    class NewsEventAttrValue {

        /**
         * The TAG_ codes 1 to 4 cover the four combinations of column-followed and topic-followed,
         * so a caller needs both flags to choose one.
         */
        companion object {
            //tag_id=1（key:follow_column【当前页面栏目被关注 整数】）
            const val TAG_FOLLOW_COLUMN = 1
            //tag_id=2（key:follow_theme【当前页面话题被关注  整数】）
            const val TAG_FOLLOW_THEME = 2
            //tag_id=3（key:follow_both【栏目和话题均被关注  整数】）
            const val TAG_FOLLOW_BOTH = 3
            //tag_id=4（key:unfollow_both【栏目和话题均未被关注 整数】）
            const val TAG_UN_FOLLOW_BOTH = 4

            //栏目类型：栏目
            const val type_column = "column"

            //发表人类型：个人
            const val type_publisher = "publisher"

            //栏目、话题被关注状态
            //未登录
            const val TYPE_UN_LOGIN = 1
            //登录、未关注
            const val TYPE_LOGIN_ING = 2
            //登录、已关注
            const val TYPE_FOLLOWED = 3
            //登录、未关注
            const val TYPE_UN_FOLLOW = 4

            //栏目页
            const val columnpage = "columnpage"
            /**
             * This value shares the column-page heading with columnpage but has a distinct string.
             */
            const val columnlist = "columnlist"

            //资讯
            //主题
            const val zixun_subject = "zixun_subject"
            //专题
            const val zixun_zhuanti = "zixun_zhuanti"

            //位置：banner
            const val position_banner = "banner"

            //位置：list列表
            const val position_list = "list"

            //头条频道
            const val toutiao_banner = "toutiao_banner"
            /**
             * This pair matches position_banner and position_list, split for the headline channel.
             */
            const val toutiao_list = "toutiao_list"

            //全部题材列表
            const val all_ticai_ticailist = "all_ticai_ticailist"

            //栏目list页
            const val cls_column_list = "cls_column_list"

            //专栏列表页
            const val cls_zhuanlan = "cls_zhuanlan"

            //更多热门题材
            const val cls_more_hotticai = "cls_more_hotticai"

            //更多栏目/专栏list页
            const val cls_more_columnlist = "cls_more_columnlist"

            //我的关注题材
            const val follow_hotticai = "follow_hotticai"

            //题材搜索
            const val ticai_search = "ticai_search"

            //头条--精选栏目
            const val headline_jxcolumn = "headline_jxcolumn"

            //金股学堂俱乐部服务
            const val club_service = "club_service"

            //金股学堂 频道
            const val main_jrjx = "main_jrjx"

            //我的关注
            const val mine_follow = "mine_follow"

            //个人 - 我的关注 栏目
            const val myfollow_column = "myfollow_column"

            //个人 - 我的关注 题材
            const val myfollow_ticai = "myfollow_ticai"

            //各频道 tab
            const val cls_tab_article = "%s_tab"
        }
    }

    /**
     * This holds one generic value, "other", kept apart from the source and news sets.
     */
    class CommonAttrValue {
        companion object {
            const val OTHER = "other"
        }
    }
}
