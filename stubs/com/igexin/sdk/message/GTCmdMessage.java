// Stand-in for the Getui push SDK's GTCmdMessage: the result of a command the app sent to the
// push service; getAction tells which command.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
