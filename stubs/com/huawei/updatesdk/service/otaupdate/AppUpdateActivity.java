// Stand-in for the Huawei update SDK's AppUpdateActivity, the screen that offers an app update
// found by the Huawei update service. That service is not reachable here, so no update is ever
// found: the screen closes at once. Its update dialog's buttons are handled by UpdateDialogListener,
// the SDK's own listener, below.
package com.huawei.updatesdk.service.otaupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.updatesdk.sdk.foundation.util.net.NetworkUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.support.dialog.DialogListener;
import com.huawei.updatesdk.support.pm.PackageStateChecker;
import com.huawei.updatesdk.support.resource.ResourceUtil;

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

    static class UpdateDialogListener implements DialogListener {
        final AppUpdateActivity activity;
        final ApkUpgradeInfo upgradeInfo;

        UpdateDialogListener(AppUpdateActivity appUpdateActivity, ApkUpgradeInfo apkUpgradeInfo) {
            activity = appUpdateActivity;
            upgradeInfo = apkUpgradeInfo;
        }

        @Override
        public void onConfirm() {
            if (NetworkUtil.hasActiveNetwork(activity)) {
                if (PackageStateChecker.getState(activity, "") == PackageStateChecker.PackageState.NOT_INSTALLED) {
                    if (com.huawei.updatesdk.sdk.service.context.ApplicationContextHolder.getContext() == null) {
                        com.huawei.updatesdk.sdk.service.context.ApplicationContextHolder.setContext(activity);
                    }
                    MarketDownloadManager.init(activity);
                    MarketDownloadManager.startDownload();
                    activity.updateDialog.dismiss();
                } else {
                    activity.openMarketDetail(upgradeInfo.getPackage_(), upgradeInfo.getDetailId_());
                }
                return;
            }
            // No network: tell the user and close with result code 2
            Toast.makeText(activity, ResourceUtil.getString(activity, "upsdk_no_available_network_prompt_toast"), 0).show();
            activity.resultCode = 2;
            activity.finish();
        }

        @Override
        public void onCancel() {
            activity.updateDialog.dismiss();
            activity.resultCode = 4;
            activity.finish();
        }
    }
}
