package com.soltetec.newstar.provider.getui;

import java.util.List;

/**
 * Payload of a push message, as sent in JSON.
 */
public class GetuiMessage {

    public String title;
    public String body;
    public CustomFieldsBean customFields;

    public static class CustomFieldsBean {
        /**
         * 1 home page, 2 link in url, 3 article id, 5 url as sent, 200 chat.
         */
        public int dataType;
        public String url;
        public String id;
        public String columnCode;
        public List<String> label;
        public String messageType;
    }
}
