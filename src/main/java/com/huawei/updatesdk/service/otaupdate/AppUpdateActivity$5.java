package com.huawei.updatesdk.service.otaupdate;

import android.widget.Toast;

import com.huawei.updatesdk.sdk.foundation.util.net.NetworkUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.support.dialog.DialogListener;
import com.huawei.updatesdk.support.pm.PackageStateChecker;
import com.huawei.updatesdk.support.resource.ResourceUtil;

class AppUpdateActivity$5 implements DialogListener {
    final /* synthetic */ AppUpdateActivity activity;
    final /* synthetic */ ApkUpgradeInfo upgradeInfo;

    AppUpdateActivity$5(AppUpdateActivity appUpdateActivity, ApkUpgradeInfo apkUpgradeInfo) {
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
