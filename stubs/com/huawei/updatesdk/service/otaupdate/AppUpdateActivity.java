// Stand-in for the Huawei update SDK's AppUpdateActivity, the screen that offers an app update
// found by the Huawei update service. That service is not reachable here, so no update is ever
// found: the screen closes at once. Its update dialog's buttons are handled by AppUpdateActivity$5.
package com.huawei.updatesdk.service.otaupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AppUpdateActivity extends Activity {

    /** The update dialog while it is shown. */
    Dialog updateDialog;
    /** Result given to the caller when the screen closes. */
    int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void finish() {
        setResult(resultCode);
        super.finish();
    }

    /** Opens the update's page in the installed app market. */
    void openMarketDetail(String packageName, String detailId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app market installed
        }
        finish();
    }
}
