// Stand-in for the Shanyan one-tap login SDK's ActionListener: events from the controls of the
// authorisation page (for example type 2: the privacy checkbox, code 1 when checked).
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {

    void onAction(int type, int code, String message);
}
