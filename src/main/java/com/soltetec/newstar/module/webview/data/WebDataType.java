package com.soltetec.newstar.module.webview.data;

/**
 * How a web page's content is obtained. WebViewData parcels the ordinal, so constants are only
 * ever appended.
 */
public enum WebDataType {
    LOAD_FROM_URL
}
