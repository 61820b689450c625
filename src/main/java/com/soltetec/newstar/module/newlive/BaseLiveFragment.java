package com.soltetec.newstar.module.newlive;

import com.nortevio.appframework.LazyFragment;
import com.nortevio.appframework.Presenter;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;

/**
 * 直播基类fragment
 *
 */
public class BaseLiveFragment<T extends Presenter> extends LazyFragment<T> {

    //以来源 other 发起免登录
    protected void freeLogin() {
        // Starts the free login from the host activity with source "other".
        FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
    }

    /**
     * The video of the room entered or left full screen; pages under it may hide their overlays.
     */
    public void onFullScreenChanged(boolean isFullScreen) {
    }
}
