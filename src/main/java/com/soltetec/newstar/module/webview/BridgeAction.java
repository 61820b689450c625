/*
 * Lists the event names a web page can send over the JavaScript bridge, each constant wrapping its
 * fixed "ytx:" key that getValue returns.
 */
package com.soltetec.newstar.module.webview;

/**
 * js与java原生注册交互事件
 */
public enum BridgeAction {

    /**
     * 跳转事件
     */
    NAVIGATE("ytx:navigate"),

    /**
     * 分享事件
     */
    SHARE("ytx:share"),

    /**
     * 数据统计（目前用不到）
     */
    ANALYTICS("ytx:analytics"),

    /**
     * 关闭页面
     */
    DESTROY("ytx:destroy"),

    /**
     * 各种undefined类型
     */
    ACTION("ytx:actionInfo"),

    /**
     * 打开微信
     */
    WECHAT("ytx:wechat"),

    /**
     * 后退事件
     */
    BACK_ACTION("ytx:backAction");

    /**
     * Set only by the constructor, so each constant keeps one fixed key.
     */
    private String value;

    BridgeAction(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
