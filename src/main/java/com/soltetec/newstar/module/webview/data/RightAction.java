/*
 * Maps each right-bar action to the string key used to look it up. The order of the constants
 * matters because WebViewData parcels a RightAction by its ordinal, so reordering the constants
 * changes how stored values are read back.
 */
package com.soltetec.newstar.module.webview.data;

public enum RightAction {
    TEXT_SIZE_SETTING("text_size_setting"),
    OPTIONAL_STOCK_SETTING("optional_stock_setting"),
    INTELLIGENT_LOOK("intelligent_look"),
    TEXT_RESIZE("text_resize"),
    SHARE_NEW("share_new"),
    SHARE_NEW_ICON("share_new_icon"),        // 分享
    MY_INVITE("my_invite"),
    MY_BONUS("my_bonus"),                    // 我的收益
    RANK_INTRO("rank_intro"),
    CASH_RECORD("cash_record"),
    INVITE_BONUS("invite_bonus");            //收益 + 分享


    private String value;

    private RightAction(String value) {
        this.value = value;
    }

    /**
     * Scans every constant and returns the first one whose key equals actionStr. Unknown keys and
     * a null argument both return null, because String.equals(null) is false.
     */
    public static RightAction fromValue(String actionStr) {
        RightAction[] actions = RightAction.values();
        for (RightAction action : actions) {
            if (action.value.equals(actionStr)) {
                return action;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }
}
