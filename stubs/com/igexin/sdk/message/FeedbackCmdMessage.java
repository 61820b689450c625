// Stand-in for the Getui push SDK's FeedbackCmdMessage: the result of reporting a message's
// handling to the push service.
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {

    private String appid;
    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getClientId() {
        return clientId;
    }
}
