// Stand-in for the Getui push SDK's SetTagCmdMessage: the result of setting the device's tags.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
