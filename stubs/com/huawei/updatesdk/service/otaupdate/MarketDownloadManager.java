// Stand-in for the Huawei update SDK's MarketDownloadManager, which downloads and installs the
// Huawei app market so that an update can be taken from it. The market's download service is not
// reachable here, so nothing is downloaded.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Context;

public class MarketDownloadManager {

    public static void init(Context context) {
    }

    public static void startDownload() {
    }
}
