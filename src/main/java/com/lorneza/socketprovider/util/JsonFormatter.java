package com.lorneza.socketprovider.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Indents JSON for the socket log.
 */
public class JsonFormatter {

    private JsonFormatter() {
    }

    /**
     * The JSON indented by two spaces; text that is not JSON is returned unchanged.
     */
    public static String format(String json) {
        if (json == null) {
            return "";
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return new GsonBuilder().setPrettyPrinting().serializeNulls().create().toJson(element);
        } catch (RuntimeException e) {
            return json;
        }
    }
}
