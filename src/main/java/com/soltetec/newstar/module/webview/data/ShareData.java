package com.soltetec.newstar.module.webview.data;

/**
 * Share request sent by a page's js bridge: the platform type and what to share.
 */
public class ShareData {
    public int type;
    public Share data;
}
