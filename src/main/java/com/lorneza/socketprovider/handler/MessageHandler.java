/*
 * Callback contract for a session: it is told when a session opens, and about each received
 * message or error message, each paired with its request package.
 */
package com.lorneza.socketprovider.handler;

import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.socketprovider.FdzqPackage;

public interface MessageHandler {
    void onSessionOpen(FdzqPackage pack);
    void onReceiveMessage(FdzqPackage pack, BaseMsg message);
    void onErrorMessage(FdzqPackage pack, BaseMsg message);
}
