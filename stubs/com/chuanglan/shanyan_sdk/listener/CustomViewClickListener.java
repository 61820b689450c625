// Stand-in for the Shanyan one-tap login SDK's listener for clicks on a view the app added to
// the authorisation page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface CustomViewClickListener {

    void onClick(Context context, View view);
}
