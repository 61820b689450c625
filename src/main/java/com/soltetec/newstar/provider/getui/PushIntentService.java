/*
 * Handles callbacks from the Getui push SDK and turns transparent message payloads into local
 * notifications. For each payload it first reports feedback action 90001 to the SDK. It then
 * parses the JSON with Gson into a GetuiMessage and records a NativeAppClick tracking event with
 * id, title, type and labels. After that it shows a notification built by toNotificationMessage
 * and refreshes red dots. toNotificationMessage copies title and body and, when custom fields
 * exist, routes the message and derives a navigation target from its url. The other callbacks log
 * the client id (saving a non-empty one as push token), the online state and the set-tag or
 * feedback command results.
 */
package com.soltetec.newstar.provider.getui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nortevio.logutil.Logger;
import com.nortevio.notification.NotificationHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.message.reddot.RedDotUtil;
import com.soltetec.newstar.provider.navigations.AppPage;
import com.soltetec.newstar.provider.navigations.NavigationHelper;
import com.soltetec.newstar.provider.navigations.NuggetNavigationMessage;
import com.soltetec.newstar.provider.notification.NuggetNotificationMessage;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import org.json.JSONArray;

/**
 * 个推消息处理
 */
public class PushIntentService extends GTIntentService {

    private static final String TAG = "GetuiPushIntentService";

    /**
     * Without customFields the result carries only title and content; navigationMessage, url, id,
     * labels and dataType keep their defaults. GetuiMessageRouter.route runs before those fields
     * are copied, once for every converted message that has custom fields.
     */
    public static NuggetNotificationMessage toNotificationMessage(GetuiMessage message) {
        NuggetNotificationMessage nuggetNotificationMessage = new NuggetNotificationMessage();
        nuggetNotificationMessage.title = message.title;
        nuggetNotificationMessage.content = message.body;
        if (message.customFields != null) {
            GetuiMessageRouter.route(message);
            nuggetNotificationMessage.navigationMessage = buildNavigationMessage(message.customFields.url);
            nuggetNotificationMessage.url = message.customFields.url;
            nuggetNotificationMessage.id = message.customFields.id;
            nuggetNotificationMessage.labels = message.customFields.label;
            nuggetNotificationMessage.dataType = message.customFields.dataType;
        }
        return nuggetNotificationMessage;
    }

    /**
     * Splits the url into a target page, chosen from the Uri path by AppPage.fromPath, and the
     * parameters read from the same Uri by NavigationHelper.getParameters. The Uri from parseUri
     * is dereferenced directly, so that call must return a non-null Uri for the given url.
     */
    public static NuggetNavigationMessage buildNavigationMessage(String url) {
        Uri uri = NavigationHelper.parseUri(url);
        String path = uri.getPath();
        NuggetNavigationMessage navigationMessage = new NuggetNavigationMessage();
        navigationMessage.page = AppPage.fromPath(path);
        navigationMessage.params = NavigationHelper.getParameters(uri);
        return navigationMessage;
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.d(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appId = gtTransmitMessage.getAppid();
        String taskId = gtTransmitMessage.getTaskId();
        String messageId = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkgName = gtTransmitMessage.getPkgName();
        String clientId = gtTransmitMessage.getClientId();

        new GetuiMessage();

        // Feedback is sent before the payload is checked, so it is reported even when the payload
        // turns out null, malformed or empty.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        Logger.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Logger.d(TAG, "onReceiveMessageData -> " + "appid = " + appId + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "\npkg = " + pkgName
                + "\ncid = " + clientId);

        if (payload == null) {
            Logger.e(TAG, "receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            Logger.d(TAG, "receiver payload = " + data);
            //将JSON字符串还原为GetuiMessage对象
            GetuiMessage message;
            try {
                message = new Gson().fromJson(data, GetuiMessage.class);
            } catch (JsonParseException e) {
                // A malformed payload ends handling here, with no tracking event, notification or
                // red-dot refresh.
                Logger.e(TAG, "receiver payload parse failed");
                return;
            }
            // Gson returns null rather than throwing when the text is empty, so this check is
            // separate from the catch above.
            if (message == null) {
                Logger.e(TAG, "receiver payload empty");
                return;
            }
            //记录埋点
            JSONArray tagLabels = new JSONArray();
            GetuiMessage.CustomFieldsBean customFields = message.customFields;
            // Missing or empty labels leave tagLabels as an empty array, which is still sent as
            // the tag parameter.
            if (customFields != null && customFields.label != null && customFields.label.size() > 0) {
                for (String tagLabel : customFields.label) {
                    tagLabels.put(tagLabel);
                }
            }
            // Without customFields the event gets code "" and type "changgui". With customFields,
            // id and messageType are passed as they are, even if they are null.
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("receive_push_message")
                    .withParam("code", customFields == null ? "" : customFields.id)
                    .withParam("title", message.title)
                    .withParam("type", customFields == null ? "changgui" : customFields.messageType)
                    .withParam("tag", tagLabels)
                    .track();
            //接收到个推推送消息并通知
            NotificationHelper.getInstance().show(toNotificationMessage(message));

            // Runs only after a payload has parsed and its notification has been shown.
            RedDotUtil.refresh();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String cid) {
        Logger.e(TAG, "onReceiveClientId -> clientid = " + cid);
        // A null or empty client id is logged but not saved, so any token stored earlier stays in
        // place.
        if (!TextUtils.isEmpty(cid)) {
            UserHelper.savePushToken(context, cid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.d(TAG, "onReceiveCommandResult -> " + gtCmdMessage);

        // The casts below rely on the action code matching the message subclass: 10009 for
        // SetTagCmdMessage and 10006 for FeedbackCmdMessage. Any other action is only logged
        // above.
        int action = gtCmdMessage.getAction();

        // 10009: set-tag result, 10006: feedback result
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) gtCmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) gtCmdMessage);
        }
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // code must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException for anything else, including null.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            // 20005 shares the default text. Cases 20008 and 20009 come after default but are
            // still matched by value, since the placement of default inside a switch does not
            // change which case is selected.
            case 20005:
            default:
                text = "设置标签失败, 未知异常";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
        }
        Logger.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appId = feedbackCmdMsg.getAppid();
        String taskId = feedbackCmdMsg.getTaskId();
        String actionId = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        // Feedback results are only logged; nothing here retries or changes state.
        Logger.d(TAG, "onReceiveCommandResult -> " + "appid = " + appId + "\ntaskid = " + taskId + "\nactionid = " + actionId
                + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Both notification callbacks are empty. Notifications are shown only from transparent
     * payloads in onReceiveMessageData, through NotificationHelper.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }
}
