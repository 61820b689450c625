// Stand-in for the Getui push SDK's GTTransmitMessage: a pass-through push message whose payload
// the app reads itself.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
