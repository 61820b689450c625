package com.tencent.liteav.demo.play.tips.replay;

import android.content.Context;

/**
 * A replay overlay that shows nothing, for streams that cannot be played again.
 */
public class EmptyVodReplayView extends BaseReplayView {

    public EmptyVodReplayView(Context context) {
        super(context);
    }
}
