// Stand-in for the Hyphenate (Easemob) IM SDK's EMMessageListener: what the chat manager tells
// its listeners about messages. Every method has an empty default, so a listener overrides only
// what it needs.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    default void onMessageReceived(List<EMMessage> messages) {
    }

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    /** The messages reached the other side (here: the local chat store accepted them). */
    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
