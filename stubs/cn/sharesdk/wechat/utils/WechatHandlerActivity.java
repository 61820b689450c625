// Stand-in for ShareSDK's WechatHandlerActivity, the activity WeChat starts to hand requests to
// the app (the app's WXEntryActivity extends it). WeChat is not present here, so no request ever
// arrives: the activity closes at once, as it does after handing over a request.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for content to send. */
    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    /** WeChat asks the app to show a message's content. */
    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
