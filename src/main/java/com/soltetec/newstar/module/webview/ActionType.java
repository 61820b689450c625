/*
 * Lists the kinds of action a web page can request, each with a fixed integer code that also
 * serves as its Gson serialised name. fromValue maps a code read from JSON back to a constant. The
 * codes are not contiguous: 0–14, 18, 40–48, 53 and 55–58 are defined, and every other code
 * resolves to None.
 */
package com.soltetec.newstar.module.webview;

import com.google.gson.annotations.SerializedName;

public enum ActionType {

    @SerializedName("0")
    None(0),
    /**
     * 去买股
     */
    @SerializedName("1")
    Buy(1),

    /**
     * 识别成功
     */
    @SerializedName("2")
    RecogniseSuccess(2),

    /**
     * 风险测评成功
     */
    @SerializedName("3")
    RiskAccessSuccess(3),

    /**
     * dispatch in WebActionHandler has no case for this code, so receiving it has no effect, the
     * same as None.
     */
    @SerializedName("4")
    ABORT_Risk_Access(4),

    /**
     * 去登录
     */
    @SerializedName("5")
    Login(5),

    /**
     * 查看图片
     */
    @SerializedName("6")
    ShowImage(6),

    /**
     * dispatch sends this code through updateUserRisk, which sets no flag for it, and then
     * finishes the activity.
     */
    @SerializedName("7")
    bindPhone(7),

    /**
     * 跳转到行情页面
     */
    @SerializedName("8")
    QuoteDetail(8),

    /**
     * 跳转到财经号主页-发布者详情
     */
    @SerializedName("9")
    PublisherDetail(9),

    /**
     * 跳转列表排行页
     */
    @SerializedName("10")
    PlateList(10),

    @SerializedName("11")
    GoMiniProgram(11),

    @SerializedName("12")
    GoGodEyeStock(12),

    @SerializedName("13")
    JumpNativeBrowser(13),

    @SerializedName("14")
    JumpOpenAccount(14),

    /**
     * 停止音频正在播放的音频
     */
    @SerializedName("18")
    MediaController(18),

    /**
     * 打开消息页面
     */
    @SerializedName("40")
    MessageCenter(40),

    /**
     * 点赞、取消点赞
     */
    @SerializedName("41")
    SupportInfo(41),

    /**
     * 跳转专栏栏目页面
     */
    @SerializedName("42")
    ColumnDetail(42),

    /**
     * 打开PDF
     */
    @SerializedName("43")
    PDF(43),

    /**
     * 关注、取消关注
     */
    @SerializedName("44")
    CONCERN(44),

    /**
     * 将二维码保存至相册
     */
    @SerializedName("45")
    SaveQrCodeToWechat(45),

    /**
     * 复制公众号名字
     */
    @SerializedName("46")
    CopyNameToWechat(46),

    /**
     * 分享活动
     */
    @SerializedName("47")
    ShareTdActivity(47),

    /**
     * 跳转小程序
     */
    @SerializedName("48")
    JumpToMiniProgram(48),

    /**
     * 获取设备信息
     */
    @SerializedName("53")
    getDeviceInfo(53),

    /**
     * 复制邮箱
     */
    @SerializedName("55")
    copyMail(55),

    /**
     * dispatch routes this code to an empty handler, so it currently has no effect.
     */
    @SerializedName("56")
    checkShowNotifyDialog(56),

    /**
     * 更新Webview标题
     */
    @SerializedName("57")
    updateWebviewTitle(57),

    /**
     * 字体调整
     */
    @SerializedName("58")
    hasFontSizeChange(58);

    /**
     * The wire code for the constant; it must stay equal to the number in its SerializedName so
     * that Gson and fromValue agree.
     */
    private int value;

    ActionType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over all constants. Codes are unique, so at most one matches. An unknown code
     * such as 15 or -1 falls through to None rather than throwing, so callers never receive null.
     */
    public static ActionType fromValue(int value) {
        for (ActionType type : ActionType.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return None;
    }

    public int getValue() {
        return value;
    }
}
