// Stand-in for the Huawei update SDK's ApkUpgradeInfo: what the update service tells about a newer
// version of an app (its package and its page in the app market).
package com.huawei.updatesdk.service.appmgr.bean;

public class ApkUpgradeInfo {

    private String package_;
    private String detailId_;

    public String getPackage_() {
        return package_;
    }

    public String getDetailId_() {
        return detailId_;
    }
}
