// Stand-in for the Huawei update SDK's DialogListener: the buttons of its update dialog.
package com.huawei.updatesdk.support.dialog;

public interface DialogListener {

    void onConfirm();

    void onCancel();
}
