/*
 * Declares event-name strings for tracking. The outer companion holds contest, lottery,
 * red-envelope, withdrawal, notice-room and headline-tab events, and the nested NewEventName holds
 * follow, share and page-entry events. Each value is its constant's name in lower case, so the
 * string sent equals the name a caller writes.
 */
package com.sina.ggt.sensorsdata

/**
 * The class is only a namespace. Its constants are compile-time values read through the class
 * name, with no instance.
 */
class SensorTrackEvent {

    companion object {
        const val ACTIVITY_SHARE = "activity_share"
        //注册
        const val CLICK_REGISTRATION = "click_registration"
        //进入个人成绩页
        const val ENTER_PERSONAL_ACHIEVEMENT = "enter_personal_achievement"
        //查看规则
        const val CLICK_CONTEST_RULE = "click_contest_rule"
        //进入大赛排行榜
        const val CLICK_STOCK_KING_CONTEST = "click_stock_king_contest"
        //新增事件点击大赛详情页更多互动
        const val CLICK_MORE_INTERACTION = "click_more_interaction"
        //新增事件点击更多牛人里的更多牛人
        const val CLICK_MORE_NIUREN = "click_more_niuren"
        //圈子广场打榜	点击圈子广场活动banner	link	打榜
        const val ENTER_STOCK_CONTEST = "enter_stock_contest"
        //圈子广场抽奖	点击圈子广场抽奖banner	link	抽奖
        const val ENTER_LOTTERY = "enter_lottery"
        //抽奖领红包
        const val CLICK_OPEN_RED_ENVELOPE = "click_open_red_envelope"
        //提现记录
        const val CLICK_WITHDRAW_RECORD = "click_withdraw_record"
        //消息室公告点击跳转（屏蔽事件、点击关注/取关事件除外）
        const val CLICK_NOTICEROOM_URL = "click_noticeroom_url"
        //使用钳子
        const val CLICK_USE_PEEPED = "click_use_peeped"
        //点击战报图片
        const val CLICK_CONTEST_REPORT = "click_contest_report"
        //进入金股大赛
        const val CLICK_KING_CONTEST_TAB = "click_king_contest_tab"
        //无登录态点击头条Tab
        const val CLICK_HEADLINE_TAB = "click_headline_tab"
    }

    /**
     * Both the outer CLICK_HEADLINE_TAB and enter_headline_tab here are described as no-login
     * headline events, yet they are distinct strings, so the choice of constant decides which
     * event is recorded.
     */
    class NewEventName {
        companion object {
            //点击关注
            const val add_follow = "add_follow"
            //取消关注
            const val cancel_follow = "cancel_follow"
            //分享
            const val click_share = "click_share"
            //进入专栏页
            const val enter_columnpage = "enter_columnpage"
            //进入关注
            const val enter_followpage = "enter_followpage"
            //无登录态点击事件
            const val enter_headline_tab = "enter_headline_tab"
        }
    }
}
