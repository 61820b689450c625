package com.soltetec.newstar.module.message.im;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.soltetec.newstar.module.message.event.IMMessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Gives the app's IM service: one listener on the IM chat manager that tells the app's screens,
 * through {@link IMMessageEvent}, that their conversations changed.
 */
public final class ImServiceFactory {

    private static ImService service;

    private ImServiceFactory() {
    }

    /**
     * The service is created and registered with the chat manager on the first call; later calls
     * return the same one.
     */
    public static synchronized ImService getService() {
        if (service == null) {
            service = new ImService();
            EMClient.getInstance().chatManager().addMessageListener(service);
        }
        return service;
    }

    public static class ImService implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            EventBus.getDefault().post(new IMMessageEvent(messages));
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            EventBus.getDefault().post(new IMMessageEvent(messages));
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            EventBus.getDefault().post(new IMMessageEvent(messages));
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            EventBus.getDefault().post(new IMMessageEvent(messages));
        }
    }
}
