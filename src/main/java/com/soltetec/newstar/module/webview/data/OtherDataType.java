package com.soltetec.newstar.module.webview.data;

/**
 * Keys of the extra data a web page carries in WebViewData's other data.
 */
public enum OtherDataType {
    OPTIONAL_STOCK("optional_stock");

    private final String value;

    OtherDataType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
